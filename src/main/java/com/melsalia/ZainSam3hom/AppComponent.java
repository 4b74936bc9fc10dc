/*
 * Builds one Gson, one Retrofit ApiService, one SessionManager and one ErrorMapper at
 * construction, and each inject overload then hands them to one screen. injectBase gives
 * activities the shared four, with LayoutCreator.DEFAULT as the fourth, and gives fragments the
 * first three. Each screen's own injector then adds its extras. The same songs list and categories
 * map are passed to every screen that takes them. This is how one screen can fill songs before
 * starting another: MyProfileActivity refills the list before it opens SongActivity.
 */
package com.melsalia.ZainSam3hom;

import com.google.gson.Gson;
import com.melsalia.ZainSam3hom.data.api.ApiService;
import com.melsalia.ZainSam3hom.data.model.Category;
import com.melsalia.ZainSam3hom.data.model.Song;
import com.melsalia.ZainSam3hom.fcm.MessagingService;
import com.melsalia.ZainSam3hom.fcm.MessagingServiceInjector;
import com.melsalia.ZainSam3hom.ui.AssignToneActivity;
import com.melsalia.ZainSam3hom.ui.AssignToneActivityInjector;
import com.melsalia.ZainSam3hom.ui.BaseActivity;
import com.melsalia.ZainSam3hom.ui.BaseActivityInjector;
import com.melsalia.ZainSam3hom.ui.BaseFragment;
import com.melsalia.ZainSam3hom.ui.BaseFragmentInjector;
import com.melsalia.ZainSam3hom.ui.ConfirmationActivity;
import com.melsalia.ZainSam3hom.ui.CopyToneActivity;
import com.melsalia.ZainSam3hom.ui.CopyToneActivityInjector;
import com.melsalia.ZainSam3hom.ui.FavoritesActivity;
import com.melsalia.ZainSam3hom.ui.FavoritesActivityInjector;
import com.melsalia.ZainSam3hom.ui.GiftsActivity;
import com.melsalia.ZainSam3hom.ui.HandlePushActivity;
import com.melsalia.ZainSam3hom.ui.MainActivity;
import com.melsalia.ZainSam3hom.ui.MainActivityInjector;
import com.melsalia.ZainSam3hom.ui.MyProfileActivity;
import com.melsalia.ZainSam3hom.ui.MyProfileActivityInjector;
import com.melsalia.ZainSam3hom.ui.PushActivityInjector;
import com.melsalia.ZainSam3hom.ui.SearchActivity;
import com.melsalia.ZainSam3hom.ui.SearchActivityInjector;
import com.melsalia.ZainSam3hom.ui.SettingsActivity;
import com.melsalia.ZainSam3hom.ui.SongActivity;
import com.melsalia.ZainSam3hom.ui.SongActivityInjector;
import com.melsalia.ZainSam3hom.ui.SongsFragment;
import com.melsalia.ZainSam3hom.ui.SongsFragmentInjector;
import com.melsalia.ZainSam3hom.ui.SongsSearchFragment;
import com.melsalia.ZainSam3hom.ui.SongsSearchFragmentInjector;
import com.melsalia.ZainSam3hom.ui.SplashActivity;
import com.melsalia.ZainSam3hom.ui.SplashActivityInjector;
import com.melsalia.ZainSam3hom.ui.WebActivity;

import java.util.ArrayList;
import java.util.LinkedHashMap;

import app.ui.LayoutCreator;
import core.ErrorMapper;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;
import session.SessionManager;

/**
 * Holds the app's single instances and hands them to each screen through its Injector.
 */
public class AppComponent {
    /**
     * Kept only so it can be handed to MessagingService.
     */
    private final App application;
    /**
     * One Gson is shared by the Retrofit converter, ErrorMapper, AssignToneActivity and
     * MessagingService, so they all read and write JSON the same way.
     */
    private final Gson gson = new Gson();
    private final ApiService apiService;
    private final SessionManager sessionManager;
    private final ErrorMapper errorMapper;
    /**
     * The song list screens hand to the player.
     */
    private final ArrayList<Song> songs = new ArrayList<>();
    /**
     * The categories loaded at start, by id.
     */
    private final LinkedHashMap<Integer, Category> categories = new LinkedHashMap<>();

    public AppComponent(App application) {
        this.application = application;
        // The base URL comes from the api_base_url string resource. The RxJava2 call adapter makes
        // every ApiService method return an Observable, and the Gson converter parses bodies with
        // the shared gson.
        apiService = new Retrofit.Builder()
                .baseUrl(application.getString(R.string.api_base_url))
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .addConverterFactory(GsonConverterFactory.create(gson))
                .build()
                .create(ApiService.class);
        sessionManager = new SessionManager(application);
        errorMapper = new ErrorMapper(gson);
    }

    /**
     * Every activity gets the shared API, session and error mapper, plus the default LayoutCreator
     * that it builds its layout with.
     */
    private void injectBase(BaseActivity activity) {
        BaseActivityInjector.injectApiService(activity, apiService);
        BaseActivityInjector.injectSessionManager(activity, sessionManager);
        BaseActivityInjector.injectErrorMapper(activity, errorMapper);
        BaseActivityInjector.injectLayoutHelper(activity, LayoutCreator.DEFAULT);
    }

    /**
     * Fragments get the same three shared instances but no layout helper.
     */
    private void injectBase(BaseFragment fragment) {
        BaseFragmentInjector.injectApiService(fragment, apiService);
        BaseFragmentInjector.injectSessionManager(fragment, sessionManager);
        BaseFragmentInjector.injectErrorMapper(fragment, errorMapper);
    }

    /**
     * The categories map given here is the same instance later given to MainActivity,
     * SearchActivity, SongActivity and HandlePushActivity.
     */
    public void inject(SplashActivity activity) {
        injectBase(activity);
        SplashActivityInjector.setCategories(activity, categories);
    }

    public void inject(MainActivity activity) {
        injectBase(activity);
        MainActivityInjector.injectCategories(activity, categories);
    }

    public void inject(SearchActivity activity) {
        injectBase(activity);
        SearchActivityInjector.injectCategories(activity, categories);
    }

    /**
     * SongActivity receives the songs list that list screens fill before they start it, along with
     * the categories map.
     */
    public void inject(SongActivity activity) {
        injectBase(activity);
        SongActivityInjector.setSongList(activity, songs);
        SongActivityInjector.setCategories(activity, categories);
    }

    /**
     * FavoritesActivity, CopyToneActivity and MyProfileActivity all receive this same songs list,
     * each under its own name.
     */
    public void inject(FavoritesActivity activity) {
        injectBase(activity);
        FavoritesActivityInjector.injectFavorites(activity, songs);
    }

    public void inject(CopyToneActivity activity) {
        injectBase(activity);
        CopyToneActivityInjector.injectCopiedSongs(activity, songs);
    }

    /**
     * AssignToneActivity takes the shared gson as its mapper.
     */
    public void inject(AssignToneActivity activity) {
        injectBase(activity);
        AssignToneActivityInjector.injectMapper(activity, gson);
    }

    public void inject(MyProfileActivity activity) {
        injectBase(activity);
        MyProfileActivityInjector.injectProfileTones(activity, songs);
    }

    public void inject(HandlePushActivity activity) {
        injectBase(activity);
        PushActivityInjector.injectCategories(activity, categories);
    }

    /**
     * Gifts, settings, confirmation and web screens need only the base instances.
     */
    public void inject(GiftsActivity activity) {
        injectBase(activity);
    }

    public void inject(SettingsActivity activity) {
        injectBase(activity);
    }

    public void inject(ConfirmationActivity activity) {
        injectBase(activity);
    }

    public void inject(WebActivity activity) {
        injectBase(activity);
    }

    /**
     * Both song fragments receive the shared songs list as well.
     */
    public void inject(SongsFragment fragment) {
        injectBase(fragment);
        SongsFragmentInjector.setSongList(fragment, songs);
    }

    public void inject(SongsSearchFragment fragment) {
        injectBase(fragment);
        SongsSearchFragmentInjector.setSongList(fragment, songs);
    }

    /**
     * MessagingService is not a BaseActivity, so it gets gson and the App directly instead of the
     * base set.
     */
    public void inject(MessagingService service) {
        MessagingServiceInjector.setGson(service, gson);
        MessagingServiceInjector.setApplication(service, application);
    }
}
