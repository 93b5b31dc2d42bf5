/*
 * Shows the selected group's renovation forms as a list. On view creation it first fills the list
 * from the local database through RenovationFormManager. It then sends a network request, and the
 * response replaces that group's stored forms before the list is reloaded from the database.
 * Tapping a row passes its OnlineForm to the LibraryHomeFragment given through setFragment. The
 * back button asks that fragment's own parent to show the previous view, so setFragment must be
 * called before either handler runs. The progress bar appears only if the list is still empty when
 * the request starts, so cached rows stay visible during a refresh.
 */
package com.nornerel.maxim.view.fragment.home.Community.Library;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.VolleyError;
import com.nornerel.maxim.R;
import com.nornerel.maxim.database.MyDBHandler;
import com.nornerel.maxim.entity.nornerel.OnlineForm;
import com.nornerel.maxim.manager.nornerel.CommunityManager;
import com.nornerel.maxim.manager.nornerel.GroupManager;
import com.nornerel.maxim.manager.nornerel.LogManager;
import com.nornerel.maxim.manager.nornerel.RenovationFormManager;
import com.nornerel.maxim.manager.nornerel.UserSettingManager;
import com.nornerel.maxim.util.ClickUtil;
import com.nornerel.maxim.util.StringToJson;
import com.nornerel.maxim.util.ToastMaker;
import com.nornerel.maxim.util.api.ApiRequestListener;
import com.nornerel.maxim.util.api.RequestApi;
import com.nornerel.maxim.view.activity.MainActivity;
import com.nornerel.maxim.view.adapter.nornerel.OnlineFormAdapter;
import com.nornerel.maxim.view.fragment.BaseFragment;
import com.nornerel.maxim.view.mediator.RecyclerItemClickListener;

import java.util.ArrayList;
import java.util.Objects;

public class LibraryRenovationFormFragment extends BaseFragment {
    // View
    private View mainView;
    private TextView title_textView;
    private ImageButton back_imageButton;
    private ProgressBar loading_progressBar;
    private RecyclerView content_recyclerView;

    // Adapter
    private OnlineFormAdapter onlineFormAdapter;

    // ArrayList
    private ArrayList<OnlineForm> onlineForms;

    // Other
    private MainActivity mainActivity;
    private MyDBHandler myDBHandler;

    // Fragment
    private LibraryHomeFragment fragment;

    /**
     * The list is created once here and afterwards only cleared and refilled in place, never
     * replaced.
     */
    public LibraryRenovationFormFragment()
    {
        onlineForms = new ArrayList<>();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        mainView = inflater.inflate(R.layout.fragment_library_renovationform, container, false);

        // requireNonNull throws if the fragment is not attached to an activity, and the cast
        // assumes the host is MainActivity.
        mainActivity = (MainActivity) Objects.requireNonNull(getActivity());
        myDBHandler = mainActivity.myDBHandler();

        // initialView must run before getOnlineForm, because the request callbacks use the
        // progress bar and adapter built there.
        initialView();
        getOnlineForm();
        return mainView;
    }

    private void initialView()
    {
        back_imageButton = mainView.findViewById(R.id.toolbar_back_imageButton);
        back_imageButton.setOnClickListener(this);

        title_textView = mainView.findViewById(R.id.toolbar_title_textView);
        // The banner drawable is placed in the top slot, so it is drawn above the title text.
        title_textView.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.image_banner_onlineforms, 0, 0);
        title_textView.setText(context.getString(R.string.library_renovationForms));

        loading_progressBar = mainView.findViewById(R.id.loading_progressBar);

        content_recyclerView = mainView.findViewById(R.id.content_recyclerView);
        LinearLayoutManager layoutManager = new LinearLayoutManager(context);
        content_recyclerView.setLayoutManager(layoutManager);
        DividerItemDecoration dividerItemDecoration = new DividerItemDecoration(context, DividerItemDecoration.VERTICAL);
        Drawable divider = ContextCompat.getDrawable(context, R.drawable.style_divider_lightgrey);
        // requireNonNull makes a missing divider resource fail here instead of passing null to
        // setDrawable.
        dividerItemDecoration.setDrawable(Objects.requireNonNull(divider));
        content_recyclerView.addItemDecoration(dividerItemDecoration);

        onlineFormAdapter = new OnlineFormAdapter();
        content_recyclerView.setAdapter(onlineFormAdapter);
        content_recyclerView.addOnItemTouchListener(new RecyclerItemClickListener(context, content_recyclerView,
                new RecyclerItemClickListener.OnItemClickListener()
                {
                    @Override
                    public void onItemClick(View view, int position) {
                        // Negative positions are ignored, so only a real row index reaches
                        // getItem.
                        if(position >= 0)
                        {
                            OnlineForm onlineForm = onlineFormAdapter.getItem(position);
                            fragment.showViewerView(onlineForm);
                        }
                    }

                    @Override
                    public void onLongClick(View view, int position) {

                    }
                }));

        // The rows already stored in the database are shown at once, before the network response
        // arrives.
        setupOnlineForm();
    }

    public void setFragment(LibraryHomeFragment fragment)
    {
        this.fragment = fragment;
    }

    @Override
    public void onClick(@NonNull View view)
    {
        // When ClickUtil reports a click event already in progress, this tap is dropped.
        if(ClickUtil.isClickEventRunning())
            return;

        int id = view.getId();
        if (id == R.id.toolbar_back_imageButton) {
            // Back navigation goes through the home fragment's parent, not through this fragment.
            fragment.getFragment().showBackView();
        }
    }

    private void setupOnlineForm()
    {
        // loadRenovationForms must run before getRenovationForms, which returns what was just
        // loaded. The group ID is read at call time, so the rows come from whichever group is
        // selected now.
        RenovationFormManager.loadRenovationForms(myDBHandler, GroupManager.getSelectedGroup().getGroupID());
        onlineForms.clear();
        onlineForms.addAll(RenovationFormManager.getRenovationForms());
        onlineFormAdapter.setData(onlineForms);
    }

    private void getOnlineForm()
    {
        // The token, credential and community ID are captured when the request is sent. The
        // callback stores the response under that community ID even if the selected group changes
        // meanwhile.
        String userToken = UserSettingManager.getUserSetting().getToken();
        String credential = CommunityManager.getCredential(GroupManager.getSelectedGroup());
        String communityID = GroupManager.getSelectedGroup().getGroupID();

        RequestApi.getInstance().libraryRenovationForm(context, userToken, credential, new ApiRequestListener<String>()
        {
            @Override
            public void onRequestStarted() throws Exception
            {
                super.onRequestStarted();

                // For example, with 5 cached forms already listed the bar stays hidden. It only
                // shows when there are 0 forms.
                if(onlineForms.size() == 0)
                    loading_progressBar.setVisibility(View.VISIBLE);
            }

            @Override
            public void onRequestCompleted(String response) throws Exception
            {
                super.onRequestCompleted(response);
                LogManager.ShowLog("bc207_library ", "show renovation form response " + response);

                // The bar is hidden only if onRequestStarted made it visible.
                if(loading_progressBar.getVisibility() == View.VISIBLE)
                    loading_progressBar.setVisibility(View.GONE);

                StringToJson jsonParser = new StringToJson(response);
                // All stored forms for the community are deleted before the parsed ones are added.
                // A response with no forms therefore leaves the list empty.
                RenovationFormManager.deleteRenovationForm(myDBHandler, communityID);
                for(OnlineForm onlineForm : jsonParser.getOnlineForm(communityID))
                    RenovationFormManager.addRenovationForm(myDBHandler, onlineForm);

                // The list is reloaded from the database, so it shows exactly what was just
                // stored.
                setupOnlineForm();
            }

            @Override
            public void onRequestError(VolleyError error) throws Exception
            {
                super.onRequestError(error);
                LogManager.ShowLog("bc207_library ", "show renovation form error " + error);

                if(loading_progressBar.getVisibility() == View.VISIBLE)
                    loading_progressBar.setVisibility(View.GONE);

                // The stored forms are left untouched on error, so the cached list stays on screen
                // under the toast.
                ToastMaker.showToast(context, StringToJson.getError(error));
            }
        });
    }
}
