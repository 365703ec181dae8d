/*
 * Shows a list of players the user can invite as friends, fed either by server recommendations or
 * by a keyword search, under a row of social-network share targets. Once the view exists, setup
 * inflates the views, attaches the list headers (search box, optional share grid, column header),
 * binds listeners and requests the first recommendation batch. Typing in the search box drops the
 * share header, and clearing it restores the header and reloads recommendations. The isSearchMode
 * flag decides which request loadData sends. Row check events fill selectedItems, which drives the
 * send button and the comma-joined id list in the invitation request.
 */
package com.elmetia.friendadd;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.kryptanium.http.HttpCallback;
import com.kryptanium.http.HttpRequest;
import com.kryptanium.notification.KTNotificationCenter;
import com.kryptanium.notification.Notification;
import com.kryptanium.plugin.KTPlugin;
import com.kryptanium.plugin.KTPluginError;
import com.kryptanium.plugin.KTPluginExecutor;
import com.kryptanium.plugin.sns.KTSNS;
import com.kryptanium.storage.FileSystem;
import com.kryptanium.util.KTLog;
import com.kryptanium.util.KTUtils;
import com.kryptanium.util.SysUtils;
import com.kryptanium.util.bitmap.ImageDownloadListener;
import com.elmetia.analytics.Analytics;
import com.elmetia.core.AppConfig;
import com.elmetia.core.AppContext;
import com.elmetia.core.FriendListAdapter;
import com.elmetia.core.ListItem;
import com.elmetia.core.RegionConfig;
import com.elmetia.core.tab.BasePage;
import com.elmetia.core.tab.PageHelper;
import com.elmetia.core.tab.PageListener;
import com.elmetia.core.tab.TitleBar;
import com.elmetia.event.ItemEventListener;
import com.elmetia.friend.api.FriendApi;
import com.elmetia.image.ImageLoader;
import com.elmetia.item.PlayerListItem;
import com.elmetia.login.LoginSession;
import com.elmetia.model.GameInfo;
import com.elmetia.model.PlayerInfo;
import com.elmetia.res.R;
import com.elmetia.server.response.PlayerListResponse;
import com.elmetia.tools.ImageUrlUtils;
import com.elmetia.tools.ToastHelper;
import com.elmetia.widget.TouchBackgroundColorListener;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Page for adding friends from recommended or searched players, with SNS sharing.
 */
public class AddFriendFromPlayersPage extends BasePage implements PageListener {
    /**
     * First list header; holds the hint view, the clear button and the search input.
     */
    private ViewGroup    searchHeader;
    /**
     * Second list header, holding the share title and grid; it is attached only when share targets
     * exist and is removed while the search box is in use.
     */
    private ViewGroup    shareHeader;
    private View         shareTitle;
    /**
     * Always the last header; when the share header returns, this view is taken off and added
     * again so it stays below it.
     */
    private View         listHeader;
    private ListView     friendList;
    private GridView     shareGrid;
    private TextView     hintView;
    private ImageView    clearButton;
    private EditText     searchInput;
    /**
     * Page size used when updating paging after recommendations; it matches the literal "20" sent
     * with that request.
     */
    private final int    pageSize          = 20;
    /**
     * Replaced by every batch passed to wrapPlayers, so it holds only the latest response's
     * players and may be null.
     */
    private ArrayList<PlayerInfo>   loadedPlayers    = null;
    /**
     * Created on the first page in showList and fetched back from the list view for later pages;
     * it is set on the list again after each header change.
     */
    private FriendListAdapter       adapter          = null;
    /**
     * Holds only the most recent batch of rows handed to showList.
     */
    ArrayList<ListItem>             friendItems;
    private boolean      isPaused          = false;
    /**
     * Set in setupShareTargets when at least one target was found; the text watcher checks it
     * before re-adding the share header.
     */
    private boolean      hasShareTargets   = false;
    /**
     * True once a search starts and false after recommendations are shown; loadData, and through
     * it the login notification, branch on it.
     */
    private boolean      isSearchMode;
    /**
     * Rows the user has checked; cleared on every recommendation load and after a successful send,
     * and set to null in onDestroy.
     */
    private ArrayList<PlayerListItem> selectedItems = new ArrayList<PlayerListItem>();
    


    /**
     * Subscribes to login and invitation-sent notifications, handled in onNotification; no views
     * exist yet, so a notification can arrive while friendList is still null.
     */
    public AddFriendFromPlayersPage(Context context, Intent intent) {
        super(context, intent);
        loadedPlayers =  new ArrayList<PlayerInfo>();
        this.isSearchMode = false;
        KTNotificationCenter.addObserver(this, "elmetia.notification.account.login");
        KTNotificationCenter.addObserver(this, "com.elmetia.notification.friend.invitation.sent");
    }
    
    /**
     * Headers must be attached in initViews before refresh, because the adapter is only set when
     * the first response reaches showList.
     */
    private void setupViews() {
        initViews();
        bindListeners();
        refresh();
    }
    
    /**
     * Gathers the targets of every SNS plugin supporting postStatus in the region's channel
     * (region 0 uses "China", any other "International"). For example, plugin A with targets x and
     * y plus plugin B with target z gives keys [x, y, z] and names {x: A, y: A, z: B}. A target
     * shared by two plugins appears twice in the keys but maps to the later plugin.
     */
    private void setupShareTargets() {
        Context tmpContext = getContext();
        
        boolean isChina = (RegionConfig.getRegion() == 0);
        String channel = isChina ? "China" : "International";
        ArrayList<KTPlugin> plugins = KTSNS.pluginsWithActionSupported(tmpContext, "postStatus", channel);
        
        HashMap<String, String> shareNames = new HashMap<String, String>();
        ArrayList<String> shareKeys = new ArrayList<String>();
        
        for (KTPlugin plugin : plugins) {
            String pluginName = plugin.getName(tmpContext);
            String targets[] = KTSNS.shareableTargets(tmpContext, plugin.getName(tmpContext));
            
            for (int idx = 0; idx < targets.length; idx++) {
                shareNames.put(targets[idx], pluginName);
                shareKeys.add(targets[idx]);
            }
        }
     
        // Header order is search, share, list, so the header count is 3 with the share grid and 2
        // without; the search listeners test these counts.
        friendList.addHeaderView(searchHeader);
        if (shareKeys.size() > 0) {
            hasShareTargets = true;
            friendList.addHeaderView(shareHeader);
        }
        friendList.addHeaderView(listHeader);

        // Sizes the grid to one row: with 3 keys and an item width of 80 px it gets 3 columns and
        // is 240 px wide. The page is passed as the adapter's listener.
        if (plugins != null && !plugins.isEmpty()) {
            GridView grid = shareGrid;
            
            grid.setSelector(new ColorDrawable(Color.TRANSPARENT));
            
            int size = shareKeys.size();
            grid.setNumColumns(size);
            int itemWidth = AppContext.getContext().getResources().getDimensionPixelSize(R.dimen.share_item_width);
            grid.setLayoutParams(new LinearLayout.LayoutParams(itemWidth * size, 
             LinearLayout.LayoutParams.WRAP_CONTENT));
            grid.setAdapter(new ShareTargetAdapter(tmpContext, shareNames, shareKeys, this));
        }   
    }    
    
    @Override
    protected int getLayoutId() {
    	return R.layout.add_friend_page;
    }
    
    @Override
    protected boolean shouldCacheView() {
        return false;
    }
    
    @Override
    protected boolean hasTabBar() {
        return false;
    }
    
    @Override
    protected View createTitleBar(Context context) {
    	
    	// Title bar with a back button and a send-invitation action label; only the back handler
    	// is supplied here.
    	TitleBar.Options options = new TitleBar.Options();
        options.hasBack = true;
        options.title = getContext().getResources().getString(R.string.add_friend_title);
        options.actionText = getContext().getResources().getString(R.string.send_invitation);
        options.backListener = new View.OnClickListener() {
            
            @Override
            public void onClick(View v) {
            	// Clearing a non-empty search fires the text watcher, which restores the share
            	// header and reloads recommendations before goBack runs.
            	String keywords = searchInput.getText().toString();
                KTUtils.hideIMM(getContentView());
                if(keywords!=null && !keywords.equals("")){
                    searchInput.setText("");
                    
                }
              goBack();
             
                
            }
        };
        return TitleBar.create(context, this, options);
    }
    
    @Override
    protected void onViewCreated(Context context, View rootView) {
        // The base class finishes its view work first; setupViews then needs the content view to
        // find the player list.
        super.onViewCreated(context, rootView);
        setupViews();
    }
    
    @Override
    protected void onListViewCreated(AdapterView adapterView) {
        super.onListViewCreated(adapterView);
    }
    
    @Override
    public void onDestroy(Context context) {
        // Clears the selection before the base teardown; later request callbacks return early on
        // isDestroyed before reaching the nulled list.
        selectedItems.clear();
        selectedItems = null;
        super.onDestroy(context);
    }
    
    @Override
    public int[] getListViewIds() {
        // Same list id that initViews looks up for friendList.
        return new int[] { R.id.player_list };
    }
    
    @Override
    public int[] getClickableViewIds() {
        // The send button is the only clickable id, and onClick checks for it.
        return new int[] { R.id.send_invitation_button };
    }
    
    /**
     * Requires the page context to be an Activity, because of the cast for its inflater; the
     * headers are inflated without a parent and attached in setupShareTargets.
     */
    public void initViews() {
        Activity activity = (Activity) getContext();
        LayoutInflater inflater = activity.getLayoutInflater();
        
        friendList = (ListView) getContentView().findViewById(R.id.player_list);


        searchHeader = (ViewGroup) inflater.inflate(R.layout.add_friend_search_header, null);
        shareHeader = (ViewGroup) inflater.inflate(R.layout.add_friend_share_header, null);
        listHeader = (ViewGroup) inflater.inflate(R.layout.add_friend_list_header, null);

        shareTitle = shareHeader.findViewById(R.id.share_title);
        shareGrid = (GridView) shareHeader.findViewById(R.id.share_grid);

        hintView = (TextView) searchHeader.findViewById(R.id.search_hint);
        clearButton = (ImageView) searchHeader.findViewById(R.id.search_clear);
        searchInput = (EditText) searchHeader.findViewById(R.id.search_input);

        
        // Puts the active hint text in place but hides the view straight after; it only appears
        // once text is typed.
        setHintVisible(true);
        hintView.setVisibility(View.GONE);
        selectedItems.clear();
        setupShareTargets();
    }
    
    /**
     * Always requests recommendations, whatever isSearchMode holds, starting from reset paging.
     */
    public void refresh() {
        resetPaging();
        this.loadRecommendations();
    }
    
    public void bindListeners() {

        /**
         * Set listeners.
         */

        hintView.setOnClickListener(new View.OnClickListener() {
            
            @Override
            public void onClick(View v) {
               
                //Hide input method
                KTUtils.hideIMM(AddFriendFromPlayersPage.this.getContentView());
                String keywords = searchInput.getText().toString();
                
                if (validateSearchText(keywords)) {
                    searchFriends();
                }    
            }
        });

        hintView.setOnTouchListener(new TouchBackgroundColorListener());
        // Emptying the input here also fires afterTextChanged, which resets the list to
        // recommendations.
        clearButton.setOnClickListener(new View.OnClickListener() {
            
            @Override
            public void onClick(View v) {
                searchInput.setText("");
                KTUtils.hideIMM(getContentView());
                
            }
        });

        searchInput.addTextChangedListener(new TextWatcher() {
            
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {  
            }
            
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {                 
            }

            @Override
            public void afterTextChanged(Editable s) {              
                // Reads the field rather than s; both hold the same text after the change.
                String text = searchInput.getText().toString();

                if (text.length() == 0) {                    
                    //Show share gridview.
                    if (friendList.getHeaderViewsCount() == 2) {
                        friendList.removeHeaderView(listHeader);
                        if (hasShareTargets) {
                            friendList.addHeaderView(shareHeader);
                        }
                                             
                        friendList.addHeaderView(listHeader);
                        // Setting the adapter again makes the list use the current set of headers.
                        friendList.setAdapter(adapter);
                    }
                    clearButton.setVisibility(View.INVISIBLE);
                    hintView.setVisibility(View.GONE);
                    // Empty text always starts a fresh recommendation load from the first page.
                    showRecommendList();
                    KTUtils.hideIMM(getContentView());
                } else {
                    //Hide share gridview.
                    if (friendList.getHeaderViewsCount() == 3) {
                        friendList.removeHeaderView(shareHeader);
                        friendList.setAdapter(adapter);
                    }
                    clearButton.setVisibility(View.VISIBLE);
                    // Shows the hint with the active text, so it can be tapped to run the search.
                    setHintVisible(true);
                }
            }
        });
        
        searchInput.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // On gaining focus, forces the input to stay focusable by touch and takes focus,
                // including touch-mode focus.
                if (hasFocus) {
                    searchInput.setFocusable(true);
                    searchInput.setFocusableInTouchMode(true);
                    searchInput.requestFocus();
                    searchInput.requestFocusFromTouch();
                }
            }
        });
        
        searchInput.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                //Hide share gridview.
                if (friendList.getHeaderViewsCount() == 3) {
                    friendList.removeHeaderView(shareHeader);
                    friendList.setAdapter(adapter);
                }

                
                // Returning false lets the EditText still handle the touch for cursor placement
                // and the keyboard.
                return false;
            }
        });
        
    }
    
    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.send_invitation_button) {
            this.sendInvitations();
        }
    }
    
    @Override
    public void onResume(Context context) {
        super.onResume(context);
        isPaused = false;
    }
    
    @Override
    public void onPause(Context context) {
        // Hides the keyboard while the content view is still active, before the base pause runs.
        KTUtils.hideIMM(this.getContentView());
        super.onPause(context);
        isPaused = true;
    }
    
    @Override
    public void onItemEvent(ListItem item, int event, Object data) {
        // Item event codes: 0 adds the row passed as data to the selection, 1 removes it, and 2
        // hands the data to PageHelper; other codes are ignored.
        switch (event) {
            case 0:
                addSelected((PlayerListItem) data);
                break;
            case 1:
                removeSelected((PlayerListItem) data);
                break;
            case 2:
                PageHelper.handleItemAction(this, data);
                break;
            default:
                break;
        }
    }
    
    public void addSelected(PlayerListItem item) {
        // ArrayList accepts duplicates, so a row added twice needs two removes before the button
        // turns off.
        this.selectedItems.add(item);
        View sendButton = getContentView().findViewById(R.id.send_invitation_button);
        sendButton.setEnabled(!selectedItems.isEmpty());

    }
    
    public void removeSelected(PlayerListItem item) {
        // Removes the first equal entry, or nothing if the row is absent; the button is disabled
        // once the selection is empty.
        this.selectedItems.remove(item);
        View sendButton = getContentView().findViewById(R.id.send_invitation_button);
        sendButton.setEnabled(!selectedItems.isEmpty());
    }
    
    @Override
    public void onNotification(Notification nt) {
        super.onNotification(nt);
        if (nt.is("elmetia.notification.account.login")) {
            // Reloads in whichever mode is active: a search repeats the current query, otherwise
            // recommendations load.
            this.loadData();
        }
        else if (nt.is("com.elmetia.notification.friend.invitation.sent")) {
            // The notification object is expected to be a PlayerInfo. Its row is matched by userId
            // in the list's current adapter, and nothing happens if the list, adapter or row is
            // missing.
            PlayerInfo p = (PlayerInfo) nt.object;
            if(p != null) {
                if(friendList != null) {
                    FriendListAdapter adapter = FriendListAdapter.fromListView(friendList);
                    if(adapter !=null) {
                        ListItem listItem =adapter.findItemById(p.userId);
                        if(listItem !=null) {
                            // Applies the same state update that sendInvitations gives to sent
                            // rows.
                            listItem.updateState(1, 0, null);
                            adapter.notifyChanged();
                        }
                    }

                }
            }

        }
    }
    
    private void showRecommendList(){
        // Both modes reset paging first, so a switch always starts from the first page.
        resetPaging();
        this.isSearchMode = false;
        loadRecommendations();
    }
    
    private void searchFriends(){
        resetPaging();
        this.isSearchMode = true;
        loadData();
    }
    
    private void loadRecommendations() {
        // PageHelper.canRequest gates every request; when it refuses, nothing changes on screen.
        if (!PageHelper.canRequest(this)) {
            return;
        }
        // The list is about to be replaced with fresh rows, so the old selection is dropped and
        // the send button disabled.
        selectedItems.clear();
        getContentView().findViewById(R.id.send_invitation_button).setEnabled(false);
        showLoading();
        // Asks for a fixed count of "20"; each response is shown as page 0, so it always builds a
        // new adapter.
        addRequest(FriendApi.recommendPlayers("20", null, null, new HttpCallback() {
            
            @Override
            public void onCompleted(HttpRequest httpTask, boolean succeeded, Object result, Object exception) {
                if (isDestroyed()) {
                    return;
                }
                hideLoading();
                PlayerListResponse response = null;
                if (succeeded) {
                    response = (PlayerListResponse) result;
                    if (response != null) {
                        ArrayList<PlayerInfo> infos = response.getPlayers();
                        showList(wrapPlayers(infos), 0);
                    }
                }
                else {
                    PageHelper.handleError(exception);
                }

                // Runs on failure too, with a null response and the failure flag set.
                updatePaging(response, !succeeded, pageSize);
                
            }
        }));
    }
    
    private void sendInvitations() {
        if (!PageHelper.canRequest(this)) {
            return;
        }  
        if (selectedItems.isEmpty()) {
            return;
        }  
        // Joins the selected user ids with commas and trims the trailing one, e.g. ids 7 and 9
        // give "7,9," then "7,9".
        String ids = "";
        for (PlayerListItem item : selectedItems) {
          ids = ids + item.player.userId + ",";
        }
        if (ids.length() > 0) {
            ids = ids.substring(0, ids.length()-1);
        }
        showLoading();
        // The page shows loading until the callback hides it, whether the send succeeds or fails.
        addRequest(FriendApi.sendInvitations(ids, new HttpCallback() {
            
            @Override
            public void onCompleted(HttpRequest httpTask, boolean succeeded, Object result, Object exception) {
                // The response can arrive after the page is gone, with its selection and views.
                if (isDestroyed()) {
                    return;
                }
                hideLoading();
                if (succeeded) {

                    // Invitations sent: update the button
                    getContentView().findViewById(R.id.send_invitation_button).setEnabled(false);
                    // ... toast

                    ToastHelper.showToast(R.string.invitation_sent);
                    // Each sent row gets its state update, the selection is emptied and the
                    // adapter redraws; the button stays disabled until a new check.
                    for (PlayerListItem item : selectedItems) {
                        item.updateState(1, 0, null);
                    }
                    selectedItems.clear();
                    adapter.notifyChanged();

                } else {
                    PageHelper.handleError(exception);
                }
            }
        }));
        
    }
    
    @Override
    protected void loadData() {
        if(this.isSearchMode) {
            final int page = getPageIndex();
            long cursor = getPageCursor();
            showLoading();
            addRequest(FriendApi.searchPlayers(searchInput.getText().toString(),
                    page+"",
                    "200",
                    String.valueOf(cursor),
                    new HttpCallback() {

                        @Override
                        public void onCompleted(HttpRequest httpTask, boolean succeeded, Object result, Object exception) {
                            if (isDestroyed()) {
                                return;
                            }

                            PlayerListResponse response = null;
                            hideLoading();
                            if (succeeded) {
                                response = (PlayerListResponse) result;
                                if (response != null) {
                                    // Only an empty first page shows the no-result toast and
                                    // disables the button; empty later pages pass silently.
                                    if (isFirstPage(page)) {
                                        if (response.getPlayers().size() == 0) {
                                            getContentView().findViewById(R.id.send_invitation_button).setEnabled(false);
                                            ToastHelper.showToast(R.string.search_no_result);
                                        }
                                    }
                                    ArrayList<PlayerInfo> infos = response.getPlayers();
                                    // Later pages go through the existing adapter in showList
                                    // instead of a new one.
                                    showList(wrapPlayers(infos), page);
                                }
                            } else {
                                PageHelper.handleError(exception);
                            }
                            // The paging update uses 200, the same size the search request asked
                            // for.
                            updatePaging(response, !succeeded, 200);

                        }
                    }));
        } else {
            // Outside search mode, loading means recommendations.
            loadRecommendations();
        }
    }
    
    /**
     * Wraps each PlayerInfo in a PlayerListItem, with this page as its owner. A null list gives an
     * empty result, which still clears the list.
     */
    private ArrayList<ListItem> wrapPlayers(ArrayList<PlayerInfo> playerInfos) {
        loadedPlayers = playerInfos;
        int size = playerInfos == null ? 0 : playerInfos.size();
        ArrayList<ListItem> items = new ArrayList<ListItem>();
        for (int i = 0; i < size; i++) {
            PlayerInfo info = playerInfos.get(i);
            ListItem item = new PlayerListItem(this, info, false);
            items.add(item);
        }
        return items;
    }
    
    /**
     * Marks sharing as active, then posts an invite built from the game name, game URL and the
     * user's nickname. How the game icon is attached depends on the plugin's image properties, and
     * the callback reports the result.
     */
    private void shareToSns(final String plugin,final String target) {
        AppConfig.setSharing(true);

        //Callback
        final KTPluginExecutor.Callback callback = new KTPluginExecutor.Callback() {
            @Override
            public void onExecutionSuccess(Object object) {
                HashMap<String,String> statics = new HashMap<String,String>();
                statics.put("sns", target);
                // Logs the success with the target name under the "sns" key before showing the
                // toast.
                Analytics.logEvent(AppContext.getContext(), "elmetia_sns_share_from_addfriends_success", statics);
                ToastHelper.showToast(R.string.share_success);
            }
            
            @Override
            public void onExecutionFailure(KTPluginError error) {
                Context context = getContext();
                // Error codes map to toasts: 11001 names the plugin by its localized name, 11008
                // and 11009 have their own messages, and 11005 and any unknown code share the
                // generic failure text.
                switch (error.code) {
                    case 11001: {
                        String string = context.getString(R.string.share_failed_with_name);
                        string = String.format(string, KTSNS.localizedName(context, plugin, null));
                        ToastHelper.showToastText(string);
                        break;
                    }
                    case 11005:
                        ToastHelper.showToast(R.string.share_failed);
                        break;
                    case 11008:
                        ToastHelper.showToast(R.string.share_too_many_contents);
                        break;
                    case 11009:
                        ToastHelper.showToast(R.string.share_duplicate_content);
                        break;
                    default:
                        ToastHelper.showToast(R.string.share_failed);
                        break;
                }
            }
        };


        final String name = GameInfo.name;
        final String url = GameInfo.url;

        String format = AppContext.getContext().getString(R.string.share_invite_text);
        final String text = String.format(format, name, LoginSession.getInstance().nickname);
        final Context context = getContext();

        // Both image properties come from the chosen plugin. Only imagePathType picks the branch,
        // because every photo test also needs false.
        String imageType = (String) KTSNS.getProperty(context, plugin, "image.type");

        //Build sharing image params.
        String imagePathType = (String) KTSNS.getProperty(
         context, plugin, "image.path.type");
        String imageUrl = GameInfo.iconUrl;
        // Sharing a photo is switched off, so the photo branches never run.
        //Remote url
        if (!TextUtils.isEmpty(imagePathType)) {
            if ("url".equals(imagePathType)) {
                if ("photo".equals(imageType) && false) {
                    KTSNS.postStatus(context, plugin, target, name, text, null, url, callback);
                } else if (!TextUtils.isEmpty(imageUrl)) {
                    String appIconUrl = ImageUrlUtils.tailorUrlAndSize(imageUrl, 60, 60);
                    KTLog.d("YpFriendAddFromPlayersPage", "appIconUrl =" +appIconUrl);
                    KTSNS.postStatus(context, plugin, target, name, text, appIconUrl, url, callback);
                } else {
                    KTSNS.postStatus(context, plugin, target, name, text, null, url, callback);
                }
                //Local file path
            } else if ("path".equals(imagePathType)) {
                if ("photo".equals(imageType) && false) {
                    String temp2 = ImageUrlUtils.tailorUrlAndSize((String) null, 120, 120);
                    temp2 = FileSystem.cachedFilePath(temp2);
                    if (temp2 != null) {
                        KTSNS.postStatus(context, plugin, target, name, text, temp2, url, callback);
                    }
                } else {
                    // Sends a local cached file of the 60 by 60 icon; if nothing is cached, the
                    // path is null, nothing is posted and the callback never runs.
                    String temp2 = ImageUrlUtils.tailorUrlAndSize(imageUrl, 60, 60);
                    temp2 = FileSystem.cachedFilePath(temp2);
                    if (temp2 != null) {
                        KTSNS.postStatus(context, plugin, target, name, text, temp2, url, callback);
                    }
                }
            } else if ("data".equals(imagePathType)) {
                if ("photo".equals(imageType) && false) {
                    String tmpUrl = ImageUrlUtils.tailorUrlAndSize((String) null, 120, 120);
                    final ImageDownloadListener imageLoadListener = new ImageDownloadListener() {
                        @Override
                        public void onStart() {
                        }

                        @Override
                        public void onLoaded(Bitmap bm) {
                            if (bm == null) {
                                bm = SysUtils.loadAppIcon(context);
                            }
                            KTSNS.postStatus(
                             context, plugin, target, name, text, bm, url, callback);
                        }
                    };

                    ImageLoader.getInstance().load(tmpUrl, imageLoadListener);
                } else {
                    // Loads the icon as a bitmap and posts from onLoaded, so the post happens
                    // later. A null bitmap falls back to the app icon.
                    String appIconUrl = ImageUrlUtils.tailorUrlAndSize(imageUrl, 60, 60);
                    final ImageDownloadListener iconLoadListener = new ImageDownloadListener() {
                        @Override
                        public void onStart() {
                        }

                        @Override
                        public void onLoaded(Bitmap bm) {
                            if (bm == null) {
                                bm = SysUtils.loadAppIcon(context);
                            }
                            KTSNS.postStatus(
                             context, plugin, target, name, text, bm, url, callback);
                        }
                    };

                    ImageLoader.getInstance().load(appIconUrl, iconLoadListener);
                }
            }
            //Without image in posting.
        } else {
            if (false) {
                String tmpUrl = ImageUrlUtils.tailorUrlAndSize((String) null, 120, 120);
                tmpUrl = FileSystem.cachedFilePath(tmpUrl);
                if (tmpUrl != null) {
                    KTSNS.postStatus(context, plugin, target, name, text, tmpUrl, url, callback);
                }
            } else {
                // With no path type, the post carries the text and link without an image.
                KTSNS.postStatus(context, plugin, target, name, text, null, url, callback);
            }
        }
    }
    
    private void showList(ArrayList<ListItem> newData, int page) {
        this.friendItems = newData;
        // The same view as friendList, looked up again by id.
        ListView listView = (ListView) getContentView().findViewById(R.id.player_list);
        // The first page gets a new adapter bound to friendList; later pages pass their batch to
        // the adapter already on the list through setItems.
        if (isFirstPage(page)) {
            adapter = new FriendListAdapter(getContext(), friendList, newData);
            friendList.setAdapter(adapter);
        } else {
            adapter = FriendListAdapter.fromListView(listView);
            adapter.setItems(newData);
            adapter.notifyChanged();
        }
    }
    
    /**
     * Grid adapter with one cell per target key. Each cell shows the plugin's medium localized
     * icon for that target and starts a share on tap.
     */
    class ShareTargetAdapter extends BaseAdapter {
        Context                         context;
        HashMap<String, String>         shareNames;
        ArrayList<String>               shareKeys;
        ItemEventListener               listener;
        
        public ShareTargetAdapter(Context context, HashMap<String, String> names, 
         ArrayList<String> keys, ItemEventListener listener) {
            this.context = context;
            this.shareNames = names;
            this.shareKeys = keys;
            this.listener = listener;
        }
        @Override
        public int getCount() {
            return shareKeys == null ? 0 : shareKeys.size();
        }

        @Override
        public Object getItem(int position) {
            return shareKeys == null ? null : shareKeys.get(position);
        }

        @Override
        public long getItemId(int position) {
            // Every id is 0, so the grid cannot rely on item ids.
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            final int pos = position;
            final Activity activity = (Activity) context;
                    
            final String key = shareKeys.get(pos);
            final String pluginName = shareNames.get(key);

            // Reuses recycled cells; the icon and click listener are set again on each bind, so a
            // reused cell always acts for its current position.
            if (convertView == null) {
                LayoutInflater inflater = activity.getLayoutInflater();
                convertView = inflater.inflate(R.layout.share_target_item, null);
            }

            ImageView imgView = (ImageView) convertView.findViewById(R.id.share_item_icon);    
            Drawable drawable = KTSNS.localizedIcon(context,pluginName,
                    "medium",key);
            imgView.setImageDrawable(drawable);
            imgView.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    final String key = shareKeys.get(pos);
                    // The plugin name goes first and the target second, the order shareToSns expects.
                    shareToSns(pluginName,key);
                }
            });
            return convertView;
        }
        
    }
    
    /**
     * Set hint view's visible.
     */
    private void setHintVisible(boolean visible) {
        Context context = getContext();
        
        if (hintView != null) {
            String tmpString;
            if (visible) {
                tmpString = context.getString(R.string.search_hint_active);
                hintView.setText(tmpString);
                hintView.setVisibility(View.VISIBLE);
            } else {
                tmpString = context.getString(R.string.search_hint_default);
                hintView.setText(tmpString);
                hintView.setVisibility(View.GONE);
            }
        }
    }
    
    /**
     * Accepts 1 to 100 characters: "" or null toasts the empty message, and 101 characters toasts
     * the length message filled with 1 and 100. Exactly 100 characters passes.
     */
    private boolean validateSearchText(String text) {
        boolean validatePass = false;

        Context context = getContext();

        if ((text == null) || (text.length() < 1)) {
            String emptyTip = context.getString(R.string.search_empty);
            ToastHelper.showToastText(emptyTip);
            return validatePass;
        } else if (text.length() > 100) {
            String limit_tips = context.getString(R.string.search_too_long);
            limit_tips = String.format(limit_tips, Integer.valueOf(1), Integer.valueOf(100));
            ToastHelper.showToastText(limit_tips);
            return validatePass;
        } else {
            validatePass = true;
        }

        return validatePass;
    }
}
