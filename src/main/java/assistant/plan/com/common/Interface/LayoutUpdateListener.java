package assistant.plan.com.common.Interface;

public interface LayoutUpdateListener {
    void showView(int idView, boolean isShow);
}
