/*
 * Holds the absolute URLs of the chat backend's web service actions and the user-facing message
 * texts, all as public static final Strings read without an instance. Most endpoints share the
 * same index.php/webservices/ path and differ only in the action name at the end. The direct chat
 * and group discover URLs instead end in a slash, under index.php/chat/ and index.php/discover/.
 * WEBSERVICE keeps only the host root. The remaining strings are prompts and error messages.
 */
package com.calrolio.utils;

/**
 * Every field is a static final String set from a literal, so each is a compile-time constant that
 * Java inlines into the classes using it; changing a value means recompiling those classes too.
 */
public class Constants {
    //Hitlr webService

    // Registration of Calrolio
    public static final String CALROLIO_LOGIN = "https://www.chatservice.example/index.php/webservices/mobile_register";

    /**
     * Points at the get_all_broadcasts action, under the same webservices path as the registration
     * URL above; the constant's name is spelled BROADCOST and must be referenced that way.
     */
    public static final String CALROLIO_BROADCOST = "https://www.chatservice.example/index.php/webservices/get_all_broadcasts";

    // Favorite
    public static final String CALROLIO_FAVORITE = "https://www.chatservice.example/index.php/webservices/app_favourites";

    // Follwer
    public static final String CALROLIO_FOLLOWER = "https://www.chatservice.example/index.php/webservices/app_followers";

    // Tweet Insert
    public static final String CALROLIO_TWEET_INSERT = "https://www.chatservice.example/index.php/webservices/tweet_insert";

    //Used to create Direct chat
    public static final String CALROLIO_CHAT_ONE_TO_ONE = "https://www.chatservice.example/index.php/chat/";

    //video register
    public static final String CALROLIO_VIDEO_REGISTER = "https://www.chatservice.example/index.php/webservices/live_chat_users";


    //video register User list
    public static final String CALROLIO_VIDEO_LIST_USER = "https://www.chatservice.example/index.php/webservices/get_live_chat_users";

    //check App status
    public static final String CALROLIO_STATUS = "https://www.chatservice.example/index.php/webservices/app_status";


    //checking mobile numbers of contacts
    public static final String CALROLIO_CHAT_CONTACT = "https://www.chatservice.example/index.php/webservices/checking_mobiles";

    //delete the account
    public static final String CALROLIO_DELETE_ACCOUNT = "https://www.chatservice.example/index.php/webservices/delete_user";

    //Block Status
    public static final String CALROLIO_BLOCK_STATUS = "https://www.chatservice.example/index.php/webservices/add_block_members";

    //Group Chat Discover
    public static final String CALROLIO_GROUPCHAT_DISCOVER = "https://www.chatservice.example/index.php/discover/";

    //Group Chat creation
    public static final String CALROLIO_GROUPCHAT_CREATION = "https://www.chatservice.example/index.php/webservices/create_group";

    //Group Chat edit
    public static final String CALROLIO_GROUPCHAT_EDIT = "https://www.chatservice.example/index.php/webservices/edit_group";

    //Group Chat  Add Members
    public static final String CALROLIO_GROUPCHAT_ADD_MEMBER = "https://www.chatservice.example/index.php/webservices/add_group_members";


    //Group Chat  Delete
    public static final String CALROLIO_GROUPCHAT_DELETE = "https://www.chatservice.example/index.php/webservices/delete_group";

    //Profile Details
    public static final String CALROLIO_PROFILE = "https://www.chatservice.example/index.php/webservices/user_details";

    //Check status
    public static final String CALROLIO_STATUS_CHECK_STATUS = "https://www.chatservice.example/index.php/webservices/check_status";

    /**
     * Companion to CALROLIO_STATUS_CHECK_STATUS: same webservices path, but the change_status
     * action instead of check_status.
     */
    public static final String CALROLIO_STATUS_ON_OFF = "https://www.chatservice.example/index.php/webservices/change_status";

    //tweet getting
    public static final String CALROLIO_TWEET_GETTING = "https://www.chatservice.example/index.php/webservices/get_tweets";

    //tweet like
    public static final String CALROLIO_TWEET_LIKE = "https://www.chatservice.example/index.php/webservices/insert_like";

    //tweet comment
    public static final String CALROLIO_TWEET_COMMENT = "https://www.chatservice.example/index.php/webservices/insert_comment";

    //typing
    public static final String CALROLIO_READY_TYPING = "https://www.chatservice.example/index.php/webservices/typing";

    //Delete typing
    public static final String CALROLIO_DELETE_TYPING = "https://www.chatservice.example/index.php/webservices/typing_del";

    //notification device id
    public static final String CALROLIO_NOTIFICATION_DEVICE_ID = "https://www.chatservice.example/index.php/webservices/store_deviceid";

    //sticker get
    public static final String CALROLIO_GET_STIKER = "https://www.chatservice.example/index.php/webservices/get_all_stickers";

    //discover ads
    public static final String CALROLIO_DISCOVER_ADS = "https://www.chatservice.example/index.php/webservices/get_all_ads";


    //discover ads click
    public static final String CALROLIO_DISCOVER_ADS_CLICK = "https://www.chatservice.example/index.php/webservices/ads_click";

    //Base address of the webService
    public static final String WEBSERVICE = "https://www.chatservice.example/";


    // Internet error message
    public static final String internet_error = "Check Internet Connection,No networks";

    // Server Error message
    public static final String server_error1 = "Please check Internet or slow network";

    // Server Error message
    public static final String server_error = "Server not found";

    /**
     * Despite its name, this text asks for the country and matches select_country; the city prompt
     * text is in select_city1.
     */
    public static final String select_city = "Please Select The Country";

    /**
     * The only constant here whose text asks for a city.
     */
    public static final String select_city1 = "Please Select The City";

    /**
     * Same text as select_city, so either constant shows an identical prompt.
     */
    public static final String select_country = "Please Select The Country";

    /**
     * Text for an empty result, independent of what was searched.
     */
    public static final String no_result_found = "No result found";

    /**
     * Prompt asking the user to pick a gym.
     */
    public static final String select_gym = "Please Select The Gym";

}
