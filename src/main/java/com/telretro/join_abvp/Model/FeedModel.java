/*
 * Plain data holder for one feed entry: the poster's name and avatar URL, the item's description,
 * URL, graph id and type, its post date as text, and three integer counters. Fields are public and
 * are also exposed through getters and setters. DatabaseHelper.AddFeeds stores every field except
 * id, while getAllFeeds and getFeedByGraphId build each object with the no-argument constructor
 * and fill all fields, id included, through the setters.
 */
package com.telretro.join_abvp.Model;

public class FeedModel {


    /**
     * Row id of the stored entry. It stays 0 when the id-less constructor is used, and AddFeeds
     * never writes it, so it only holds a real value after a row is read back from the database.
     */
    public int id;
    public String UserName;
    public String AvatarURL;
    public String GraphItemDescription;
    public String GraphItemURL;
    public String GraphID;
    public String ItemType;
    /**
     * Kept as an opaque string; nothing here parses it, and the database stores it in a TEXT
     * column.
     */
    public String PostDate;
    /**
     * The three counters are plain ints with no range check, so negative values are stored and
     * returned unchanged.
     */
    public int CommentCount;
    public int CountPositiveReactions;
    public int CountNegativeReactions;

    /**
     * Leaves the strings null and the counters 0; the database readers rely on this and fill each
     * field through the setters.
     */
    public FeedModel() {
    }

    /**
     * For entries not yet stored: id stays 0 and the database assigns one on insert.
     */
    public FeedModel(String userName, String avatarURL, String graphItemDescription, String graphItemURL, String graphID, String itemType, String postDate, int commentCount, int countPositiveReactions, int countNegativeReactions) {
        UserName = userName;
        AvatarURL = avatarURL;
        GraphItemDescription = graphItemDescription;
        GraphItemURL = graphItemURL;
        GraphID = graphID;
        ItemType = itemType;
        PostDate = postDate;
        CommentCount = commentCount;
        CountPositiveReactions = countPositiveReactions;
        CountNegativeReactions = countNegativeReactions;
    }

    /**
     * For entries whose row id is already known.
     */
    public FeedModel(int id, String userName, String avatarURL, String graphItemDescription, String graphItemURL, String graphID, String itemType, String postDate, int commentCount, int countPositiveReactions, int countNegativeReactions) {
        this.id = id;
        UserName = userName;
        AvatarURL = avatarURL;
        GraphItemDescription = graphItemDescription;
        GraphItemURL = graphItemURL;
        GraphID = graphID;
        ItemType = itemType;
        PostDate = postDate;
        CommentCount = commentCount;
        CountPositiveReactions = countPositiveReactions;
        CountNegativeReactions = countNegativeReactions;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getUserName() {
        return UserName;
    }

    public void setUserName(String userName) {
        UserName = userName;
    }

    public String getAvatarURL() {
        return AvatarURL;
    }

    public void setAvatarURL(String avatarURL) {
        AvatarURL = avatarURL;
    }

    public String getGraphItemDescription() {
        return GraphItemDescription;
    }

    public void setGraphItemDescription(String graphItemDescription) {
        GraphItemDescription = graphItemDescription;
    }

    public String getGraphItemURL() {
        return GraphItemURL;
    }

    public void setGraphItemURL(String graphItemURL) {
        GraphItemURL = graphItemURL;
    }

    public String getGraphID() {
        return GraphID;
    }

    public void setGraphID(String graphID) {
        GraphID = graphID;
    }

    public String getItemType() {
        return ItemType;
    }

    public void setItemType(String itemType) {
        ItemType = itemType;
    }

    public String getPostDate() {
        return PostDate;
    }

    public void setPostDate(String postDate) {
        PostDate = postDate;
    }

    public int getCommentCount() {
        return CommentCount;
    }

    public void setCommentCount(int commentCount) {
        CommentCount = commentCount;
    }

    public int getCountPositiveReactions() {
        return CountPositiveReactions;
    }

    public void setCountPositiveReactions(int countPositiveReactions) {
        CountPositiveReactions = countPositiveReactions;
    }

    public int getCountNegativeReactions() {
        return CountNegativeReactions;
    }

    public void setCountNegativeReactions(int countNegativeReactions) {
        CountNegativeReactions = countNegativeReactions;
    }
}
