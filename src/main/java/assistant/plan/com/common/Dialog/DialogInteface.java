package assistant.plan.com.common.Dialog;

public interface DialogInteface {
    void onClickExit();
}
