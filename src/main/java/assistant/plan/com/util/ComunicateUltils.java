/*
 * Shared constants that activities and services use to talk to each other: Intent extra keys,
 * request codes passed when starting activities, and result codes returned from the conversation
 * and category editors. The class holds only constants and one enum, and nothing reads or writes
 * state at runtime. Senders and receivers must use the same key strings for extras to match.
 */
package assistant.plan.com.util;

public class ComunicateUltils {

    /**
     * Result codes 1 to 4 an edit-conversation screen can return, telling the caller what happened
     * to the conversation.
     */
    public static final int RESULT_EDIT_CONVERSATION_SAVED_NEW_CONVERSATION = 1;
    public static final int RESULT_EDIT_CONVERSATION_DELETED_OLD_CONVERSATION = 2;
    public static final int RESULT_EDIT_CONVERSATION_DELETED_CREATE_CONVERSATION = 3;
    public static final int RESULT_EDIT_CONVERSATION_UPDATED_CONVERSATION = 4;

    /**
     * Selects whether the category screen manages categories or lets the user choose one.
     */
    public static final int STATE_MANAGER_CATEGORY = 1;
    public static final int STATE_CHOOSE_CATEGORY = 2;

    public static final String KEY_POSITION_REQUEST_SERVICE_START = "position_request_service_start";
    /**
     * Category editor results. 0 means nothing changed, so callers can skip reloading.
     */
    public static final int RESULT_EDIT_CATEGORY_NOT_CHANGE = 0;
    public static final int RESULT_EDIT_CATEGORY_SAVED_NEW_CATEGORY = 1;
    public static final int RESULT_EDIT_CATEGORY_DELETED_ANY_OLD_CATEGORY = 2;
    public static final int RESULT_EDIT_CATEGORY_UPDATED_ANY_CATEGORY = 3;
    public static final String KEY_TURNOFF_INIT_MEDIA_SERVICE = "turn_off_media_in_service";
    public static final String KEY_TURNOFF_INIT_GOOGLE_TALK_SERVICE = "turn_off_google_in_service";
    public static final String KEY_INSERT_CATEOGORY_IN_EDTI_CONVERSATION = "insert_category_in_conversaiton";
    public static final String KEY_RECEIVER_ACTIVITY_CATEGORY = "key_result_activity_category";
    public static final String KEY_START_ACTIVITY_CATEGORY = "activity_category";
    public static final String KEY_RECEIVER_ACTIVITY_CATEGORY_LIST_ID_CATEGORY_CHANGE = "list_id_category_change";
    public static final String KEY_DATA_CATEGORY_CHOOSE = "RESULT_CATEGORY";
    public static final String KEY_CATEGORY_PARAM = "category_param";
    public static final String KEY_RECEIVER_ACTIVITY_EDIT = "key_result_activity_edit";
    public static final String KEY_COVNERSATION_PARAM = "conversation_param";
    public static final String KEY_COVNERSATION_PARAM_ADD = "conversation_param_add";
    /**
     * A conversation id of -1 marks a new conversation rather than an existing one.
     */
    public static final int VALUE_ADD_CONVERSAION_NEW = -1;
    public static final String KEY_LOOP_REQUEST_SERVICE = "loop_request_service";
    /**
     * Distinct request codes let onActivityResult tell which started activity is answering.
     */
    public static final int REQUEST_CODE_ACTIVITY_CATEGORY = 96;
    public static final int REQUEST_CODE_ACTIVITY_EDIT_CONVERSATION = 86;
    public static final int REQUEST_CODE_ACTIVITY_SETTING = 868;


    public static enum STATE_REQUEST_CATEGORY {
        STATE_NEW_CATEGORY,
        STATE_EDIT_CATEGORY
    }

    /**
     * Both codes equal 196, so a result handler that switches on the request code sees them as the
     * same case.
     */
    public final static int REQUEST_CODE_REQUEST_DATA = 196;
    public final static int REQUEST_CODE_ACTIVITY_CHECK_TEXT_TO_SPEECH = 196;
}
