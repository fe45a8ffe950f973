/*
 * Serializable model of a conversation: title, default delay, creation and update times, favourite
 * and loop flags kept as ints, category id and an optional Category object, a type and the list of
 * chats. Fields start at -1 for unset; the flags use 1 for true and 0 for false, and the boolean
 * accessors treat only 1 as true. clone copies the chat list through HelperAssistant but shares
 * the Category.
 */
package assistant.plan.com.entity;

import assistant.plan.com.helper.HelperAssistant;

import java.io.Serializable;
import java.util.ArrayList;

public class Conversation implements Serializable {

    protected  long id ;

    protected  String title  ;
     protected int timeDelayDefault = -1 ;

     protected  long timeCreate = -1;
      protected long  timeUpdated = -1 ;

     protected  int favorite = -1 ;
       protected int  loop = -1 ;
    protected  long idCategory = -1 ;
    /**
     * Stays null unless a constructor that takes a list or setListChat supplies one.
     */
    protected    ArrayList<Chat> listChat  ;

    protected  int typeConversation = -1 ;
    protected Category category  ;

    public Conversation() {
    }

    /**
     * idCategory comes in as an int and is widened to the long field.
     */
    public Conversation(long id, String title, int timeDelayDefault, long timeCreate, int idCategory) {
        this.id = id;
        this.title = title;
        this.timeDelayDefault = timeDelayDefault;
        this.timeCreate = timeCreate;
        this.idCategory = idCategory;
    }

    public Conversation(long id, String title, int timeDelayDefault, long timeCreate, long timeUpdated, int favorite, int idCategory, ArrayList<Chat> listChat) {
        this.id = id;
        this.title = title;
        this.timeDelayDefault = timeDelayDefault;
        this.timeCreate = timeCreate;
        this.timeUpdated = timeUpdated;
        this.favorite = favorite;
        this.idCategory = idCategory;
        this.listChat = listChat;
    }

    public Conversation(String title, int timeDelayDefault, long timeCreate, int idCategory) {
        this.title = title;
        this.timeDelayDefault = timeDelayDefault;
        this.timeCreate = timeCreate;
        this.idCategory = idCategory;
    }

    public Conversation(String title, ArrayList<Chat> listChat) {
        this.title = title;
        this.listChat = listChat;
    }

    /**
     * Raw int value, -1 when never set; isLoop gives the boolean reading.
     */
    public int getLoop() {
        return loop;
    }

    public void setLoop(int loop) {
        this.loop = loop;
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public long getIdCategory() {
        return idCategory;
    }

    public void setIdCategory(long idCategory) {
        this.idCategory = idCategory;
    }

    public int getTimeDelayDefault() {
        return timeDelayDefault;
    }

    public void setTimeDelayDefault(int timeDelayDefault) {
        this.timeDelayDefault = timeDelayDefault;
    }

    public long getTimeCreate() {
        return timeCreate;
    }

    public void setTimeCreate(long timeCreate) {
        this.timeCreate = timeCreate;
    }

    public long getTimeUpdated() {
        return timeUpdated;
    }

    public void setTimeUpdated(long timeUpdated) {
        this.timeUpdated = timeUpdated;
    }

    public int getFavorite() {
        return favorite;
    }

    public void setFavorite(int favorite) {
        this.favorite = favorite;
    }

    /**
     * Only 1 counts as true; both 0 and the unset -1 read as false.
     */
    public boolean isLoop() {
        return loop == 1 ;
    }

    /**
     * The boolean overload writes 1 or 0, while setLoop(int) stores any raw value.
     */
    public void setLoop(boolean loop) {
        this.loop = loop? 1 : 0 ;
    }

    public boolean isFavor(){
        return this.favorite == 1 ;
    }

    public void setFavor(boolean isFavor){
        this.favorite = isFavor ?  1 : 0 ;
    }

    public ArrayList<Chat> getListChat() {
        return listChat;
    }

    public void setListChat(ArrayList<Chat> listChat) {
        this.listChat = listChat;
    }

    public Category getCategory() {
        return category;
    }

    public void setCategory(Category category) {
        this.category = category;
    }


    public int getTypeConversation() {
        return typeConversation;
    }

    public void setTypeConversation(int typeConversation) {
        this.typeConversation = typeConversation;
    }

    /**
     * Each scalar field is copied; the list goes through HelperAssistant.cloneListChat and the
     * Category is shared by reference.
     */
    @Override
    public Conversation  clone(){
        Conversation conversation = new Conversation() ;
        conversation.setListChat(HelperAssistant.cloneListChat(this.listChat));
        conversation.setCategory(this.category);
        conversation.setTitle(title);
        // Passing through isFavor normalises the flag: an original favorite of -1 gives false and
        // so 0 in the copy.
        conversation.setFavor(isFavor());
        // loop is an int here, so setLoop(int) is chosen and the raw value, -1 included, is kept
        // as it is.
        conversation.setLoop(loop);
        conversation.setId(id);
        conversation.setTimeCreate(timeCreate);
        conversation.setTimeUpdated(timeUpdated);
        conversation.setTypeConversation(typeConversation);
        conversation.setTimeDelayDefault(timeDelayDefault);
        conversation.setIdCategory(idCategory);

        return conversation;
    }

    /**
     * Prints only id, title, delay, creation time and category id.
     */
    @Override
    public String toString() {
        return "Conversation{" +
                "id=" + id +
                ", title='" + title + '\'' +
                ", timeDelayDefault=" + timeDelayDefault +
                ", timeCreate=" + timeCreate +
                ", idCategory=" + idCategory +
                '}';
    }

}
