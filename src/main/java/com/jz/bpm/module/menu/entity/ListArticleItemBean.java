/*
 * Holds one article entry for a list as plain mutable fields with get/set pairs and no logic. It
 * has the same fields as ArticleBean, with two differences. IsPost is a boolean with
 * isPost/setPost accessors, and an extra Check flag sits beside the article data.
 */
package com.jz.bpm.module.menu.entity;

/**
 * The fields are package-private, so classes in the same package can change them without going
 * through the setters.
 */
public class ListArticleItemBean {
    String ApproveTime;
    String Approver;
    String Attachments;
    String Content;
    String CreateTime;
    String CreatorName;
    String CreatorPositionId;
    String Id;
    String ImageIds;
    boolean IsApproved;
    /**
     * As a primitive boolean, IsPost is false until it is set, whereas the String version in
     * ArticleBean starts as null.
     */
    boolean IsPost;
    /**
     * The accessors for Is-prefixed flags drop the prefix; for example, IsReaded is read by
     * isReaded and written by setReaded.
     */
    boolean IsReaded;
    String Modifier;
    String ModifyTime;
    String PostTime;
    String TenantId;
    String Title;
    /**
     * Starts at 0, and setType accepts any int.
     */
    int Type;
    /**
     * ArticleBean has no such field. It starts false and changes only through setCheck or direct
     * access from within the package.
     */
    boolean Check;

    public boolean isCheck() {
        return Check;
    }

    public void setCheck(boolean check) {
        Check = check;
    }

    public int getType() {
        return Type;
    }

    public void setType(int type) {
        Type = type;
    }

    public String getModifyTime() {
        return ModifyTime;
    }

    public void setModifyTime(String modifyTime) {
        ModifyTime = modifyTime;
    }

    public String getModifier() {
        return Modifier;
    }

    public void setModifier(String modifier) {
        Modifier = modifier;
    }

    public boolean isReaded() {
        return IsReaded;
    }

    public void setReaded(boolean readed) {
        IsReaded = readed;
    }

    public String getAttachments() {
        return Attachments;
    }

    public void setAttachments(String attachments) {
        Attachments = attachments;
    }

    public String getTitle() {
        return Title;
    }

    public void setTitle(String title) {
        Title = title;
    }

    public boolean isApproved() {
        return IsApproved;
    }

    public void setApproved(boolean approved) {
        IsApproved = approved;
    }

    public String getImageIds() {
        return ImageIds;
    }

    public void setImageIds(String imageIds) {
        ImageIds = imageIds;
    }

    public boolean isPost() {
        return IsPost;
    }

    public void setPost(boolean post) {
        IsPost = post;
    }

    public String getTenantId() {
        return TenantId;
    }

    public void setTenantId(String tenantId) {
        TenantId = tenantId;
    }

    public String getCreatorName() {
        return CreatorName;
    }

    public void setCreatorName(String creatorName) {
        CreatorName = creatorName;
    }

    public String getApprover() {
        return Approver;
    }

    public void setApprover(String approver) {
        Approver = approver;
    }

    public String getApproveTime() {
        return ApproveTime;
    }

    public void setApproveTime(String approveTime) {
        ApproveTime = approveTime;
    }

    public String getCreateTime() {
        return CreateTime;
    }

    public void setCreateTime(String createTime) {
        CreateTime = createTime;
    }

    public String getCreatorPositionId() {
        return CreatorPositionId;
    }

    public void setCreatorPositionId(String creatorPositionId) {
        CreatorPositionId = creatorPositionId;
    }

    public String getPostTime() {
        return PostTime;
    }

    public void setPostTime(String postTime) {
        PostTime = postTime;
    }

    public String getId() {
        return Id;
    }

    public void setId(String id) {
        Id = id;
    }

    public String getContent() {
        return Content;
    }

    public void setContent(String content) {
        Content = content;
    }
}
