/*
 * Serializable record of one chat line: id, type, text, owning conversation id, delay before the
 * next chat, a note, and a DataChatView with its display state. isShowAvatar and setShowAvatar
 * pass straight through to that DataChatView. cloneChat gives a copy whose display state is
 * separate from the original's, while updateChatNotIdTypeChat copies content but keeps identity.
 */
package assistant.plan.com.entity;

import assistant.plan.com.util.ComonUtils;

import java.io.Serializable;

public class Chat implements Serializable {

    /**
     * An id or idConversation of -1 marks a chat not yet linked; the constructors without ids set
     * both to -1.
     */
    protected long id ;
    protected  int typeChat ;
    protected String content ;
    protected long idConversation ;
    private int  timeDelayToNextChat  ;
    private String noteChat ;

    private DataChatView dataChatView ;
    public Chat() {
        // Defaults: ids and type -1, empty content and note, zero delay and a fresh DataChatView.
        id = -1;typeChat = -1 ; content = ""; idConversation = -1 ;timeDelayToNextChat = 0 ;
        noteChat = "";
        dataChatView = new DataChatView() ;
    }

    public Chat(int typeChat, String content) {
        id = -1;this.typeChat = typeChat; this.content = content; idConversation = -1 ; timeDelayToNextChat = 0 ;
        noteChat = "";
        dataChatView = new DataChatView() ;
    }
    public Chat(int typeChat, String content, int timeDelayToNextChat) {
        id = -1; this.typeChat = typeChat; this.content = content; idConversation = -1 ;
         this.timeDelayToNextChat = timeDelayToNextChat  ;
                 noteChat = "";
        dataChatView = new DataChatView() ;
    }
    public Chat(long id, long idConversation, int typeChat, String content, int timeDelay) {
        this.id = id;
        this.typeChat = typeChat;
        this.content = content;
        this.idConversation = idConversation;
        timeDelayToNextChat  = timeDelay ;
                noteChat = "";
        dataChatView = new DataChatView() ;
    }

    public Chat(long id, long idConversation, int typeChat,
                String content, int timeDelay ,  DataChatView dataChatView) {
        this.id = id;
        this.typeChat = typeChat;
        this.timeDelayToNextChat =  timeDelay ;
        this.content = content;
        this.idConversation = idConversation;
        noteChat = "";
        this.dataChatView =  dataChatView ;
    }

    public Chat(long id, long idConversation, int typeChat, String content, int timeDelayToNextChat, String noteChat, DataChatView dataChatView) {
        this.id = id;
        this.idConversation = idConversation;
        this.typeChat = typeChat;
        this.content = content;
        this.timeDelayToNextChat = timeDelayToNextChat;
        this.noteChat = noteChat;
        this.dataChatView = dataChatView;
    }


    /**
     * Copies every field; the DataChatView is cloned, so changing the copy's avatar or progress
     * leaves the original as it was, while the immutable Strings are shared.
     */
    public Chat cloneChat(){
        return  new Chat(this.id  ,this.idConversation ,
          this.typeChat , this.content , this.timeDelayToNextChat ,this.noteChat ,this.dataChatView.cloneDataChatView());
    }
    public long getId() {
        return id;
    }

    /**
     * Takes an int that is widened to the long field.
     */
    public void setId(int id) {
        this.id = id;
    }

    public long getIdConversation() {
        return idConversation;
    }

    public void setIdConversation(long idConversation) {
        this.idConversation = idConversation;
    }

    public int getTypeChat() {
        return typeChat;
    }

    public void setTypeChat(int typeChat) {
        this.typeChat = typeChat;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public int getTimeDelayToNextChat() {
        return timeDelayToNextChat;
    }

    public void setTimeDelayToNextChat(int timeDelayToNextChat) {
        this.timeDelayToNextChat = timeDelayToNextChat;
    }

    public DataChatView getDataChatView() {
        return dataChatView;
    }

    public void setDataChatView(DataChatView dataChatView) {
        this.dataChatView = dataChatView;
    }

    public boolean isShowAvatar() {
        return dataChatView.isShowAvatar();
    }

    public void setShowAvatar(boolean isShowAvatar) {
        dataChatView.setShowAvatar(isShowAvatar);
    }

    /**
     * True only when typeChat equals ComonUtils.GOOGLE_TALK; every other type, including the
     * default -1, gives false.
     */
    public boolean isGoogleRead(){
       return this.typeChat == ComonUtils.GOOGLE_TALK;
    }

    public String getNoteChat() {
        return noteChat;
    }

    public void setNoteChat(String noteChat) {
        this.noteChat = noteChat;
    }

    /**
     * Copies content, delay, view state and note from another chat but keeps this chat's id, type
     * and conversation id; null changes nothing. The DataChatView object itself is shared, so
     * later changes through either chat show in both.
     */
    public void updateChatNotIdTypeChat(Chat  chatTemp){
        if (chatTemp != null){
            setContent(chatTemp.getContent());
            setTimeDelayToNextChat(chatTemp.getTimeDelayToNextChat());
            setDataChatView(chatTemp.getDataChatView());
            setNoteChat(chatTemp.getNoteChat());
        }
    }

    /**
     * Leaves out the note and the view state.
     */
    @Override
    public String toString() {
        return "Chat {" +
                "id=" + id + ", content = '" + content + '\'' +
                ", typeChat =" + typeChat +
                ", timeDelayToNextChat=" + timeDelayToNextChat +
                ", idConversation =" + idConversation +
                '}';
    }
}
