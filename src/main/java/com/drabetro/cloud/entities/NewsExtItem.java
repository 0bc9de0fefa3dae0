/*
 * Carries extra fields for one list item on top of BaseViewDataEntity: reply data, users and
 * accounts, hot-news and account lists, attachments, share data, praise and collect flags and
 * image sizes. Almost every member is a plain field with a getter and setter. The one derived
 * value is contentArray, a list of EditItemEntity parsed from the content_array JSON string each
 * time setContent_array is called and read back through getContentArray. A few fields start from
 * non-zero defaults, so an unset value reads differently from zero.
 */
package com.drabetro.cloud.entities;

import com.drabetro.cloud.changjiangribao.paoquan.entity.AreaSourceItem;
import com.drabetro.cloud.changjiangribao.paoquan.entity.PKNewsItem;
import com.drabetro.cloud.changjiangribao.paoquan.entity.PosterMediaItem;
import com.drabetro.cloud.changjiangribao.paoquan.entity.PosterReplyItem;
import com.drabetro.cloud.changjiangribao.xianda.entity.EditItemEntity;
import com.drabetro.ctmediacloud.base.BaseViewDataEntity;
import com.cmstopcloud.librarys.utils.FastJsonTools;

import java.util.ArrayList;
import java.util.List;

public class NewsExtItem extends BaseViewDataEntity {

    private String reply_content;
    private String reply_time;
    private String reply_author;
    /**
     * Starts at 3, not 0, so an item whose source never sets status still reports 3.
     */
    private int status = 3;
    private AccountEntity user;
    private List<NewItem> hotnews;
    private List<NewItem> accountlist;
    /**
     * Plain int that defaults to 0; nothing in this class ties it to the hotnews list, so callers
     * decide how it is used.
     */
    private int    hot_news_index;
    private String notice_time;
    private String activity_start_time;
    private String vote_start_time;
    private boolean ishot;
    private boolean showXianDelete;
    private int     audit;
    /**
     * image_width and image_height stay 0 when the source gives no size, so code that divides by
     * them must check for 0 first.
     */
    private int     image_width;
    private boolean is_new_content;
    private int     image_height;
    /**
     * Starts at -1, so an unset activity status reads as -1 rather than 0.
     */
    private int     activity_status = -1;
    private List<AccountEntity>      users;
    private List<AccountEntity>      reply_persons;
    private List<AreaSourceItem>     area_source;
    private List<PosterMediaItem>    attachments;
    /**
     * Derived from content_array and marked transient, so Java serialization skips it; after such
     * a round trip it is null until setContent_array runs again, and getContentArray then hands
     * out an empty list.
     */
    private transient List<EditItemEntity> contentArray;
    private PosterReplyItem          answer;
    private PosterReplyItem          comment_content;
    private int                      answer_count;
    private AccountEntity            from;
    private AccountEntity            to;
    private boolean                  isxianjian;
    /**
     * Raw JSON text of the content list, kept alongside the parsed contentArray so the source
     * string can still be read through getContent_array.
     */
    private String                   content_array;
    private Comment                  comment;
    private String                   msg_menu;
    private String                   share_image;
    private String                   share_url;
    private String                   tid;
    private String                   text;
    private int listid;
    private PKNewsItem pkinfo;
    private String     style;
    private NewItem    subject;
    /**
     * A plain count; setIs_praised does not change it, so callers that toggle the praise flag must
     * update digg themselves.
     */
    private int digg;
    private boolean is_praised;
    /**
     * Defaults to true, while the other boolean flags here default to false.
     */
    private boolean onlyShowQuestion = true;
    private boolean isCollect;
    private String  tips;
    private int idv3id;

    public int getHot_news_index() {
        return hot_news_index;
    }

    public void setHot_news_index(int hot_news_index) {
        this.hot_news_index = hot_news_index;
    }

    public String getNotice_time() {
        return notice_time;
    }

    public void setNotice_time(String notice_time) {
        this.notice_time = notice_time;
    }

    public String getContent_array() {
        return content_array;
    }

    /**
     * Stores the raw string and then parses it at once, so contentArray reflects the latest
     * content_array; the parse has to follow the assignment because setContentArray reads the
     * field.
     */
    public void setContent_array(String content_array) {
        this.content_array = content_array;
        // Replaces any list previously returned by getContentArray, including entries a caller
        // added to it.
        setContentArray();
    }

    /**
     * Returns the live list, not a copy, so callers that add to it change this item. When nothing
     * has been parsed, or parsing failed, it creates and stores an empty ArrayList, so repeated
     * calls return the same list and never null.
     */
    public List<EditItemEntity> getContentArray() {
        if (contentArray == null) contentArray = new ArrayList<>();
        return contentArray;
    }

    /**
     * Parses content_array into EditItemEntity objects with FastJsonTools. Any exception is
     * caught, leaving editItemEntities null, so a string that fails to parse results in a null
     * field that getContentArray later turns into an empty list.
     */
    private void setContentArray() {
        ArrayList<EditItemEntity> editItemEntities = null;
        try {
            editItemEntities = FastJsonTools.createJsonToListBean(content_array, EditItemEntity.class);
        } catch (Exception e) {
            // Only prints the stack trace; no error reaches the caller of setContent_array, so a
            // parse failure shows up only as an empty list from getContentArray.
            e.printStackTrace();
        }
        // Assigned even when null, which clears the result of any earlier successful parse.
        this.contentArray = editItemEntities;
    }

    public String getTid() {
        return tid;
    }

    public void setTid(String tid) {
        this.tid = tid;
    }

    public String getMsg_menu() {
        return msg_menu;
    }

    public void setMsg_menu(String msg_menu) {
        this.msg_menu = msg_menu;
    }

    public boolean isIshot() {
        return ishot;
    }

    public void setIshot(boolean ishot) {
        this.ishot = ishot;
    }

    public PKNewsItem getPkinfo() {
        return pkinfo;
    }

    public void setPkinfo(PKNewsItem pkinfo) {
        this.pkinfo = pkinfo;
    }

    public List<PosterMediaItem> getAttachments() {
        return attachments;
    }

    public void setAttachments(List<PosterMediaItem> attachments) {
        this.attachments = attachments;
    }

    public PosterReplyItem getComment_content() {
        return comment_content;
    }

    public void setComment_content(PosterReplyItem comment_content) {
        this.comment_content = comment_content;
    }

    public AccountEntity getUser() {
        return user;
    }

    public void setUser(AccountEntity user) {
        this.user = user;
    }


    public String getStyle() {
        return style;
    }

    public void setStyle(String style) {
        this.style = style;
    }

    public List<NewItem> getHotnews() {
        return hotnews;
    }

    public void setHotnews(List<NewItem> hotnews) {
        this.hotnews = hotnews;
    }

    public List<NewItem> getAccountlist() {
        return accountlist;
    }

    public void setAccountlist(List<NewItem> accountlist) {
        this.accountlist = accountlist;
    }

    public int getListid() {
        return listid;
    }

    public void setListid(int listid) {
        this.listid = listid;
    }

    public int getImage_width() {
        return image_width;
    }

    public void setImage_width(int image_width) {
        this.image_width = image_width;
    }

    public int getImage_height() {
        return image_height;
    }

    public void setImage_height(int image_height) {
        this.image_height = image_height;
    }

    public int getActivity_status() {
        return activity_status;
    }

    public void setActivity_status(int activity_status) {
        this.activity_status = activity_status;
    }

    public String getActivity_start_time() {
        return activity_start_time;
    }

    public void setActivity_start_time(String activity_start_time) {
        this.activity_start_time = activity_start_time;
    }

    public String getVote_start_time() {
        return vote_start_time;
    }

    public void setVote_start_time(String vote_start_time) {
        this.vote_start_time = vote_start_time;
    }

    public List<AccountEntity> getUsers() {
        return users;
    }

    public void setUsers(List<AccountEntity> users) {
        this.users = users;
    }

    public List<AccountEntity> getReply_persons() {
        return reply_persons;
    }

    public void setReply_persons(List<AccountEntity> reply_persons) {
        this.reply_persons = reply_persons;
    }

    public List<AreaSourceItem> getArea_source() {
        return area_source;
    }

    public void setArea_source(List<AreaSourceItem> area_source) {
        this.area_source = area_source;
    }

    public PosterReplyItem getAnswer() {
        return answer;
    }

    public void setAnswer(PosterReplyItem answer) {
        this.answer = answer;
    }

    public int getAnswer_count() {
        return answer_count;
    }

    public void setAnswer_count(int answer_count) {
        this.answer_count = answer_count;
    }

    public boolean isIsxianjian() {
        return isxianjian;
    }

    public void setIsxianjian(boolean isxianjian) {
        this.isxianjian = isxianjian;
    }

    public String getShare_url() {
        return share_url;
    }

    public void setShare_url(String share_url) {
        this.share_url = share_url;
    }

    public String getShare_image() {
        return share_image;
    }

    public void setShare_image(String share_image) {
        this.share_image = share_image;
    }

    public boolean isIs_praised() {
        return is_praised;
    }

    public void setIs_praised(boolean is_praised) {
        this.is_praised = is_praised;
    }

    public boolean isIsCollect() {
        return isCollect;
    }

    /**
     * The parameter is named collect while the field is isCollect, so the assignment needs no this
     * prefix.
     */
    public void setIsCollect(boolean collect) {
        isCollect = collect;
    }

    public boolean isOnlyShowQuestion() {
        return onlyShowQuestion;
    }

    public void setOnlyShowQuestion(boolean onlyShowQuestion) {
        this.onlyShowQuestion = onlyShowQuestion;
    }

    public int getAudit() {
        return audit;
    }

    public void setAudit(int audit) {
        this.audit = audit;
    }

    public boolean isIs_new_content() {
        return is_new_content;
    }

    public void setIs_new_content(boolean is_new_content) {
        this.is_new_content = is_new_content;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getReply_author() {
        return reply_author;
    }

    public void setReply_author(String reply_author) {
        this.reply_author = reply_author;
    }

    public String getReply_content() {
        return reply_content;
    }

    public void setReply_content(String reply_content) {
        this.reply_content = reply_content;
    }

    public String getReply_time() {
        return reply_time;
    }

    public void setReply_time(String reply_time) {
        this.reply_time = reply_time;
    }

    public boolean isShowXianDelete() {
        return showXianDelete;
    }

    public void setShowXianDelete(boolean showXianDelete) {
        this.showXianDelete = showXianDelete;
    }

    public int getIdv3id() {
        return idv3id;
    }

    public void setIdv3id(int idv3id) {
        this.idv3id = idv3id;
    }

    public int getDigg() {
        return digg;
    }

    public void setDigg(int digg) {
        this.digg = digg;
    }

    public NewItem getSubject() {
        return subject;
    }

    public void setSubject(NewItem subject) {
        this.subject = subject;
    }

    /**
     * Non-static inner class, so each instance belongs to an enclosing NewsExtItem; it adds a
     * content string to the fields inherited from AccountEntity and is held in the comment field.
     */
    public class Comment extends AccountEntity {

        private String content;

        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
        }

    }


    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public AccountEntity getFrom() {
        return from;
    }

    public void setFrom(AccountEntity from) {
        this.from = from;
    }

    public AccountEntity getTo() {
        return to;
    }

    public void setTo(AccountEntity to) {
        this.to = to;
    }

    public Comment getComment() {
        return comment;
    }

    public void setComment(Comment comment) {
        this.comment = comment;
    }

    public String getTips() {
        return tips;
    }

    public void setTips(String tips) {
        this.tips = tips;
    }
}
