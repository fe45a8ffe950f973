package assistant.plan.com.common.Interface;

public interface ListContentInterface {
    void scrollToListChat();

    interface OnEventStateScrollListView {
        void changeNotScroll();

        void changeScrollNow();
    }
}
