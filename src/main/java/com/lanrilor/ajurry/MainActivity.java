/*
 * Hosts the app's fragments in one frame and shows a sliding panel for the audio element that
 * PlayService is currently playing. Taps on the panel are passed to PlayService through its static
 * methods. PanelVisibilityEvent and ToggleFavoriteEvent from the EventBus then update the panel's
 * visibility, play/pause icon and labels. The activity registers on the bus in onCreate and
 * unregisters in onDestroy, so its subscriber methods only run between those two calls. It exposes
 * itself through the static CURRENT field, and its public helpers change the toolbar title, back
 * arrow, progress bar and shown fragment.
 */
package com.lanrilor.ajurry;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.sothree.slidinguppanel.SlidingUpPanelLayout;
import com.lanrilor.ajurry.event.PanelVisibilityEvent;
import com.lanrilor.ajurry.event.ToggleFavoriteEvent;
import com.lanrilor.ajurry.fragment.HomeFragment;
import com.lanrilor.ajurry.helper.LanguageHelper;
import com.lanrilor.ajurry.helper.ModelHelper;
import com.lanrilor.ajurry.model.BaseModel;
import com.lanrilor.ajurry.model.BaseResponse;
import com.lanrilor.ajurry.service.Client;

import java.util.List;

import me.zhanghai.android.materialprogressbar.MaterialProgressBar;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

public class MainActivity extends AppCompatActivity {
    @BindView(R.id.sliding_layout)
    SlidingUpPanelLayout slidingUpPanelLayout;
    @BindView(R.id.main_toolbar)
    Toolbar toolbar;
    @BindView(R.id.title)
    TextView title;
    @BindView(R.id.togglePlayer)
    ImageView togglePlayer;
    @BindView(R.id.panelTitle)
    TextView panelTitle;
    @BindView(R.id.panelDescription)
    TextView panelDescription;
    @BindView(R.id.favToggle)
    Button favoriteToggle;

    @BindView(R.id.progressBar)
    MaterialProgressBar progressBar;
    @BindView(R.id.progressLayout)
    ViewGroup progressLayout;

    /**
     * Holds the instance most recently created in onCreate. A recreated activity replaces the
     * previous one here.
     */
    public static MainActivity CURRENT;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // These calls run before setContentView, so any configuration they change is already in
        // place when the layout is inflated.
        LanguageHelper.changeAppLanguage("ar", this);
        LanguageHelper.adjustLayoutDirection(this);

        setContentView(R.layout.activity_main);
        // Binding must follow setContentView, because views are looked up under the window's decor
        // view. Every @BindView field is null until this call.
        ButterKnife.bind(this);
        setSupportActionBar(toolbar);

        // The home fragment is added without a back stack entry, while showFragment stacks later
        // fragments above it.
        getSupportFragmentManager().beginTransaction().replace(R.id.frame, new HomeFragment()).commit();
        // The panel stays hidden until a PanelVisibilityEvent reports something visible.
        slidingUpPanelLayout.setPanelState(SlidingUpPanelLayout.PanelState.HIDDEN);

        CURRENT = this;
        // This resolves to the setTitle override below, so the text goes into the toolbar's
        // TextView.
        setTitle("منتديات الآجري");

        // Registration happens after binding because both subscriber methods write to bound views.
        EventBus.getDefault().register(this);
        // Requests page 1 of the documents, with Client.ROW_COUNT rows per page.
        Client.getInstance().getDocs(1, Client.ROW_COUNT).enqueue(new Callback<BaseResponse<List<BaseModel>>>() {
            @Override
            public void onResponse(Call<BaseResponse<List<BaseModel>>> call, Response<BaseResponse<List<BaseModel>>> response) {

            }

            @Override
            public void onFailure(Call<BaseResponse<List<BaseModel>>> call, Throwable t) {

            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // A destroyed activity, one recreated on rotation too, leaves the bus it joined in onCreate.
        EventBus.getDefault().unregister(this);
    }

    public void showFragment(Fragment fragment) {
        // Each call pushes a back stack entry with an empty name, so Back returns to the
        // previously shown fragment.
        getSupportFragmentManager().beginTransaction().addToBackStack("").replace(R.id.frame, fragment).commit();
    }

    /**
     * A visible event sets the panel to COLLAPSED, not EXPANDED, and a hidden event sets it to
     * HIDDEN. The icon shows play while paused and pause while playing. The texts change only when
     * the event carries an element. If it carries null, the previous title and label stay.
     */
    @Subscribe
    public void onPanelEvent(PanelVisibilityEvent event) {
        slidingUpPanelLayout.setPanelState(event.isVisible() ? SlidingUpPanelLayout.PanelState.COLLAPSED : SlidingUpPanelLayout.PanelState.HIDDEN);
        togglePlayer.setBackgroundResource(event.isPaused() ? R.drawable.ic_play : R.drawable.ic_pause_b);
        if (event.getElement() != null) {
            panelTitle.setText(event.getElement().getTitle());
            panelDescription.setText("صوتيات الآجري");
            // The label is chosen from the favorite state stored for the element at the time of
            // the event.
            favoriteToggle.setText(ModelHelper.isFavorite(event.getElement(), this) ? "حذف من المفضلة" : "إضافة للمفضلة");
        }
    }

    @Subscribe
    public void onFavoriteToggled(ToggleFavoriteEvent event) {
        BaseModel model = PlayService.getCurrentElement();
        if (event.getModel() == model) {
            favoriteToggle.setText(event.isNewFav() ? "حذف من المفضلة" : "إضافة للمفضلة");
        }
    }

    /**
     * Overrides Activity.setTitle(CharSequence) to write into the custom toolbar TextView rather
     * than the window title.
     */
    public void setTitle(CharSequence s) {
        title.setText(s);
    }

    public void showBack(boolean s) {
        // getSupportActionBar returns the toolbar only after setSupportActionBar has run in
        // onCreate.
        getSupportActionBar().setDisplayHomeAsUpEnabled(s);
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        // Wrapping the base context lets Calligraphy apply its fonts to views as they are
        // inflated.
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
    }

    @OnClick(R.id.togglePlayer)
    public void onTogglePlay() {
        // Whether this plays or pauses is decided inside PlayService from its static paused flag.
        PlayService.toggleCurrent(this);
    }

    @OnClick(R.id.visit)
    public void onVisitClick() {
        try {
            // Opens the current element's thread link in whichever app handles VIEW for that URI.
            // If no app can, a toast is shown instead of crashing.
            Intent myIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(PlayService.getCurrentElement().getThreadLink()));
            startActivity(myIntent);
        } catch (ActivityNotFoundException e) {
            Toast.makeText(this, "No application can handle this request."
                    + " Please install a webbrowser", Toast.LENGTH_LONG).show();
            e.printStackTrace();
        }
    }

    @OnClick(R.id.close)
    public void onCloseClick() {
        // The panel is not hidden here. It hides when the service's stop posts a not-visible
        // event.
        PlayService.stopCurrent(this);
    }

    @OnClick(R.id.favToggle)
    public void onFavToggleClick() {
        // The stored favorite is toggled first, then the new state is read back. That state drives
        // both this label and the event posted to other subscribers.
        BaseModel model = PlayService.getCurrentElement();
        ModelHelper.toggleFavorite(model, this);
        favoriteToggle.setText(ModelHelper.isFavorite(model, this) ? "حذف من المفضلة" : "إضافة للمفضلة");
        EventBus.getDefault().post(new ToggleFavoriteEvent(model, ModelHelper.isFavorite(model, this)));
    }

    @Override
    public void onBackPressed() {
        // Back first collapses an expanded or anchored panel. Only otherwise does it fall through
        // to the default, which pops a fragment or finishes.
        if (slidingUpPanelLayout != null && (slidingUpPanelLayout.getPanelState() == SlidingUpPanelLayout.PanelState.EXPANDED || slidingUpPanelLayout.getPanelState() == SlidingUpPanelLayout.PanelState.ANCHORED)) {
            slidingUpPanelLayout.setPanelState(SlidingUpPanelLayout.PanelState.COLLAPSED);
        } else {
            super.onBackPressed();
        }
    }

    public void showLoading(boolean isLoading) {
        // INVISIBLE keeps the bar's layout space. progressLayout is not changed here.
        progressBar.setVisibility(isLoading ? View.VISIBLE : View.INVISIBLE);
    }
}
