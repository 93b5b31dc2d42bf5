/*
 * Shows a list of community modules as rows, each with a name, an icon, an optional unread count
 * and a drag handle, and opens the matching screen on the owning fragment when a row is tapped.
 * Binding turns each module's code into an integer tag and an icon. The selected group's tenant
 * status can then overwrite that tag to mark some modules as temporarily inactive, and the click
 * listener dispatches purely on the final tag. Rows are reordered through a drag helper: a touch
 * on the handle asks the listener to start a drag, and the helper's move callback reorders the
 * list and writes every row's new position to the database through the fragment's handler.
 */
package com.nornerel.maxim.view.adapter.nornerel;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.nornerel.maxim.R;
import com.nornerel.maxim.entity.nornerel.CommunityModule;
import com.nornerel.maxim.manager.nornerel.CommunityModuleManager;
import com.nornerel.maxim.manager.nornerel.GroupManager;
import com.nornerel.maxim.manager.nornerel.NoticeboardManager;
import com.nornerel.maxim.manager.nornerel.PreferenceManager;
import com.nornerel.maxim.manager.smarthome.PanelManager;
import com.nornerel.maxim.util.ToastMaker;
import com.nornerel.maxim.view.activity.MainActivity;
import com.nornerel.maxim.view.dialog.AlertDialogBuilder;
import com.nornerel.maxim.view.fragment.home.Community.CommunityFragment;
import com.nornerel.maxim.view.mediator.RecyclerItemTouchHelper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.concurrent.Callable;

public class CommunityModuleAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements RecyclerItemTouchHelper.ItemTouchHelperAdapter {

    /**
     * Used for resources, toasts, dialogs, preferences and starting activities from the click
     * handlers.
     */
    private Context context;
    /**
     * Receives the navigation calls and supplies the database handler for noticeboard, panel and
     * position queries; its activity is cast to MainActivity for the defect flow.
     */
    private CommunityFragment fragment;

    /**
     * Starts empty so getItemCount returns zero before setData. After setData it is the caller's
     * own list, so moves and removals here change that same list.
     */
    private ArrayList<CommunityModule> communityModules = new ArrayList<>();

    /**
     * Told on the handle's ACTION_DOWN so a drag begins from the handle rather than from a long
     * press on the row.
     */
    private RecyclerItemTouchHelper.OnStartDragListener onStartDragListener;

    public CommunityModuleAdapter(Context context, CommunityFragment fragment, RecyclerItemTouchHelper.OnStartDragListener onStartDragListener) {
        this.context = context;
        this.fragment = fragment;
        this.onStartDragListener = onStartDragListener;
    }

    /**
     * Replaces the backing list by reference and redraws every row; a null list would fail on the
     * next getItemCount.
     */
    public void setData(ArrayList<CommunityModule> communityModules) {
        this.communityModules = communityModules;
        notifyDataSetChanged();
    }

    /**
     * Throws IndexOutOfBoundsException for a position outside the list.
     */
    public CommunityModule getItem(int position) {
        return communityModules.get(position);
    }

    /**
     * Inflates one row layout with attachToRoot false, since the RecyclerView adds the view
     * itself.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View layoutView = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_communitymodule_column, parent, false);
        return new CommunityModuleViewHolders(layoutView);
    }

    /**
     * Recycled holders keep state from earlier rows, so every branch below sets the tag, icon,
     * alpha and count visibility again instead of relying on defaults.
     */
    @SuppressLint("ClickableViewAccessibility")
    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
        final CommunityModuleViewHolders communityModuleHolder = (CommunityModuleViewHolders) holder;
        final CommunityModule communityModule = communityModules.get(position);

        communityModuleHolder.title_textView.setText(communityModule.getName());

        // The tag identifies which module view is opened on click
        switch (communityModule.getCode()) {
            // Each module code maps to one tag that the click listener later reads. For example,
            // code "005" gets tag 10002 and the noticeboard icon, and a click then calls
            // showNoticeBoardView. Codes not listed get tag 99998 and the smart home icon, which
            // the listener answers with the coming-soon toast.
            case "002":
                communityModuleHolder.module_linearLayout.setTag(10001);
                communityModuleHolder.category_imageView.setImageResource(CommunityModuleManager.COMMUNITY_ICON_FACILITY);
                break;
            case "003":
                communityModuleHolder.module_linearLayout.setTag(10005);
                communityModuleHolder.category_imageView.setImageResource(CommunityModuleManager.COMMUNITY_ICON_VISITOR);
                break;
            case "004":
                communityModuleHolder.module_linearLayout.setTag(10003);
                communityModuleHolder.category_imageView.setImageResource(CommunityModuleManager.COMMUNITY_ICON_CCTV);
                break;
            case "005":
                communityModuleHolder.module_linearLayout.setTag(10002);
                communityModuleHolder.category_imageView.setImageResource(CommunityModuleManager.COMMUNITY_ICON_NOTICEBOARD);
                break;
            case "006":
                communityModuleHolder.module_linearLayout.setTag(10014);
                communityModuleHolder.category_imageView.setImageResource(CommunityModuleManager.COMMUNITY_ICON_DEFECT);
                break;
            case "007":
                communityModuleHolder.module_linearLayout.setTag(10006);
                communityModuleHolder.category_imageView.setImageResource(CommunityModuleManager.COMMUNITY_ICON_FEEDBACK);
                break;
            case "008":
                communityModuleHolder.module_linearLayout.setTag(10004);
                communityModuleHolder.category_imageView.setImageResource(CommunityModuleManager.COMMUNITY_ICON_PAYMENT);
                break;
            case "009":
                communityModuleHolder.module_linearLayout.setTag(10007);
                communityModuleHolder.category_imageView.setImageResource(CommunityModuleManager.COMMUNITY_ICON_LIBRARY);
                break;
            case "013":
                communityModuleHolder.module_linearLayout.setTag(10008);
                communityModuleHolder.category_imageView.setImageResource(CommunityModuleManager.COMMUNITY_ICON_SMARTHOME);
                break;
            case "017":
                communityModuleHolder.module_linearLayout.setTag(10009);
                communityModuleHolder.category_imageView.setImageResource(CommunityModuleManager.COMMUNITY_ICON_LOBBYACCESS);
                break;
            case "018":
                communityModuleHolder.module_linearLayout.setTag(10010);
                communityModuleHolder.category_imageView.setImageResource(CommunityModuleManager.COMMUNITY_ICON_VP);
                break;
            case "019":
                communityModuleHolder.module_linearLayout.setTag(10011);
                communityModuleHolder.category_imageView.setImageResource(CommunityModuleManager.COMMUNITY_ICON_CONSTRUCTION);
                break;
            case "020":
                communityModuleHolder.module_linearLayout.setTag(10012);
                communityModuleHolder.category_imageView.setImageResource(CommunityModuleManager.COMMUNITY_ICON_VAP);
                break;
            case "021":
                communityModuleHolder.module_linearLayout.setTag(10013);
                communityModuleHolder.category_imageView.setImageResource(CommunityModuleManager.COMMUNITY_ICON_CONSTRUCTION);
                break;
            case "024":
                communityModuleHolder.module_linearLayout.setTag(10015);
                communityModuleHolder.category_imageView.setImageResource(CommunityModuleManager.COMMUNITY_ICON_ACCOUNTING);
                break;
            case "025":
                communityModuleHolder.module_linearLayout.setTag(10016);
                communityModuleHolder.category_imageView.setImageResource(CommunityModuleManager.COMMUNITY_ICON_CARPARK);
                break;
            default:
                communityModuleHolder.module_linearLayout.setTag(99998);
                communityModuleHolder.category_imageView.setImageResource(CommunityModuleManager.COMMUNITY_ICON_SMARTHOME);
                break;
        }

        // Runs after the first switch on purpose. For a HIDDEN tenant status, codes 004, 003, 013
        // and 008 are dimmed and their tag is overwritten with 99999, so a tap shows the
        // temporarily-inactive dialog instead of opening the module. Swapping the two steps would
        // let the first switch restore the real tag.
        if (GroupManager.getSelectedGroup().getTenantStatus().equals("HIDDEN")) {
            if (communityModule.getCode().equals("004") || communityModule.getCode().equals("003")
                    || communityModule.getCode().equals("013") || communityModule.getCode().equals("008")) {
                communityModuleHolder.module_linearLayout.setAlpha(0.5f);
                communityModuleHolder.module_linearLayout.setTag(99999);
            } else {
                communityModuleHolder.module_linearLayout.setAlpha(1);
            }
        }
        else {
            // Resets alpha because a recycled row may still be dimmed from an earlier
            // hidden-status bind.
            communityModuleHolder.module_linearLayout.setAlpha(1);
        }

        switch (communityModule.getCode()) {
            case "005":
                // Only the noticeboard row shows a count. It reloads the selected group's
                // noticeboards from the database on every bind and then reads the manager's unread
                // total, so the badge reflects the data at bind time. INVISIBLE rather than GONE
                // keeps the badge's layout space.
                NoticeboardManager.loadNoticeboards(fragment.getMyDBHandler(), GroupManager.getSelectedGroup().getGroupID());
                int unreadAmount = NoticeboardManager.getUnreadAmount();
                if (unreadAmount > 0) {
                    communityModuleHolder.amount_textView.setVisibility(View.VISIBLE);
                    communityModuleHolder.amount_textView.setText(String.valueOf(unreadAmount));
                }
                else {
                    communityModuleHolder.amount_textView.setVisibility(View.INVISIBLE);
                }

                break;
            default:
                communityModuleHolder.amount_textView.setVisibility(View.INVISIBLE);
                break;
        }

        // A new listener replaces any earlier one on each bind, and it captures this row's module,
        // so the defect branch checks the group ID of the module bound last.
        communityModuleHolder.module_linearLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The tag is read from the clicked view at click time and unboxed to int. Every
                // branch tests the final tag set during bind, including any hidden-status
                // override.
                if ((int)view.getTag() == 10001)
                    fragment.showFacilityView();
                else if ((int)view.getTag() == 10003) {
                    fragment.showCCTVView();
                }
                else if ((int)view.getTag() == 10002)
                        fragment.showNoticeBoardView();
                else if ((int)view.getTag() == 10005)
                    fragment.showVisitorView();
                else if ((int)view.getTag() == 10006) {
                    fragment.showFeedbackView();
                }
                else if ((int)view.getTag() == 10015) {
                    fragment.showAccountingView();
                }
                else if ((int)view.getTag() == 10016) {
                    fragment.showCarParkView();
                }
                else if ((int)view.getTag() == 10014) {
                    // The defect notice text depends on substrings in the module's group ID, and
                    // "residensimajestic" and "rmk" share the same notice string. Each dialog's
                    // callback starts the defect activity. A group ID containing none of the three
                    // substrings makes the click do nothing.
                    if (communityModule.getGroupID().contains("theaddress")) {
                        AlertDialogBuilder.NoticeDialog(context, context.getResources().getString(R.string.defect_notice), new Callable<Void>() {
                            @Override
                            public Void call() {
                                ((MainActivity)fragment.getActivity()).startDefectActivity();
                                return null;
                            }
                        });
                    }
                    else if (communityModule.getGroupID().contains("residensimajestic")) {
                        AlertDialogBuilder.NoticeDialog(context, context.getResources().getString(R.string.defect_notice_majestic), new Callable<Void>() {
                            @Override
                            public Void call() {
                                ((MainActivity)fragment.getActivity()).startDefectActivity();
                                return null;
                            }
                        });
                    }
                    else if (communityModule.getGroupID().contains("rmk")) {
                        AlertDialogBuilder.NoticeDialog(context, context.getResources().getString(R.string.defect_notice_majestic), new Callable<Void>() {
                            @Override
                            public Void call() {
                                ((MainActivity)fragment.getActivity()).startDefectActivity();
                                return null;
                            }
                        });
                    }

                }
                else if ((int)view.getTag() == 10007) {
                    fragment.showLibraryView();
                }
                else if ((int)view.getTag() == 10004) {
                    // Payment, smart home (10008) and lobby access all refuse entry with an
                    // access-denied toast while the trial preference is set.
                    if (PreferenceManager.getTrialPreference(context)) {
                        ToastMaker.showToast(context, context.getString(R.string.general_accessDenied_message));
                    }
                    else {
                        fragment.showPaymentView();
                    }
                } else if ((int) view.getTag() == 10008) {
                    if (PreferenceManager.getTrialPreference(context)) {
                        ToastMaker.showToast(context, context.getString(R.string.general_accessDenied_message));
                    }
                    else if (GroupManager.getSelectedGroup().getClientCode().equals("waterside")) {
                        // For client code "waterside", smart home opens an external app by package
                        // name if it is installed. Otherwise it opens that app's store listing
                        // through ACTION_VIEW, with FLAG_ACTIVITY_NEW_TASK added because the
                        // context is not guaranteed to be an activity.
                        Intent launchIntent = context.getPackageManager().getLaunchIntentForPackage("com.orvibo.homemate");
                        if (launchIntent != null) {
                            context.startActivity(launchIntent);
                        }
                        else {
                            Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=com.orvibo.homemate&hl=en"));
                            i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            context.startActivity(i);
                        }
                    }
                    else {
                        // For other clients the smart home screen opens only when a panel is
                        // stored for the selected group. Otherwise an info dialog with an empty
                        // title explains that no panel exists.
                        if (PanelManager.getSmartHomePanelByGroupID(fragment.getMyDBHandler(), GroupManager.getSelectedGroup().getGroupID()) != null) {
                            fragment.showSmartHomeView();
                        }
                        else {
                            AlertDialogBuilder.GeneralInfoDialog(context, "", context.getString(R.string.home_noSmartHomePanel_message));
                        }
                    }
                } else if ((int) view.getTag() == 10009) {
                    if (PreferenceManager.getTrialPreference(context)) {
                        ToastMaker.showToast(context, context.getString(R.string.general_accessDenied_message));
                    }
                    else {
                        fragment.showLobbyView();
                    }
                } else if ((int) view.getTag() == 10010) {
                    fragment.showVPView();
                } else if ((int) view.getTag() == 10011) {
                    fragment.showConstructionView();
                } else if ((int) view.getTag() == 10012) {
                    fragment.showVAPView();
                } else if ((int) view.getTag() == 10013) {
                    fragment.showConstructionArchivedView();
                } else if ((int) view.getTag() == 99999) {
                    // Tag 99999 comes only from the hidden-status rule during bind.
                    AlertDialogBuilder.GeneralInfoDialog(context, context.getString(R.string.home_tempInactive_title), context.getString(R.string.home_tempInactive_message));
                } else {
                    // Reached by the default tag 99998 and by any other value that no branch above
                    // matches.
                    ToastMaker.showToast(context, context.getString(R.string.general_comingSoon_message));
                }
            }
        });

        // Returning false leaves the touch unconsumed, so the button still gets its normal touch
        // handling after the drag is requested.
        communityModuleHolder.drag_imageButton.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Only the first finger down starts the drag; later MOVE and UP events pass
                // through untouched.
                if (event.getActionMasked() == MotionEvent.ACTION_DOWN)
                    onStartDragListener.onStartDrag(communityModuleHolder);
                return false;
            }
        });
    }

    /**
     * Returns the size of the backing list, which is zero before setData.
     */
    @Override
    public int getItemCount() {
        return this.communityModules.size();
    }

    /**
     * Called by the touch helper for each step of a drag. Adjacent swaps move one item and shift
     * the others by one: moving from 1 to 3 in [A,B,C,D] swaps 1 with 2, giving [A,C,B,D], then
     * swaps 2 with 3, giving [A,C,D,B].
     */
    @Override
    public void onItemMove(int fromPosition, int toPosition) {
        if (fromPosition < toPosition) {
            for (int i = fromPosition; i < toPosition; i++) {
                Collections.swap(communityModules, i, i + 1);
            }
        } else {
            for (int i = fromPosition; i > toPosition; i--) {
                Collections.swap(communityModules, i, i - 1);
            }
        }
        // Notified after the swaps so the RecyclerView animates the same move the list already
        // holds.
        notifyItemMoved(fromPosition, toPosition);

        // Rewrites the position field of every module to its index and saves each one, not just
        // the moved range. A single move step therefore costs one database update per row.
        for (int i = 0; i < communityModules.size(); i++) {
            communityModules.get(i).setPosition(i);
            CommunityModuleManager.updateCommunityModulePosition(fragment.getMyDBHandler(), communityModules.get(i));
        }
    }

    /**
     * Changes only the in-memory list and the displayed rows; no position is written to the
     * database here.
     */
    @Override
    public void onItemDismiss(int position) {
        communityModules.remove(position);
        notifyItemRemoved(position);
    }

    /**
     * Looks up the row's views by ID once per inflated layout, so binding reuses them instead of
     * searching the view tree each time.
     */
    private class CommunityModuleViewHolders extends RecyclerView.ViewHolder {
        private LinearLayout module_linearLayout;
        private ImageView category_imageView;
        private TextView title_textView;
        private TextView amount_textView;
        private ImageButton drag_imageButton;

        /**
         * Each ID must exist in list_communitymodule_column. A missing one leaves its field null,
         * and the first bind that uses it throws NullPointerException.
         */
        CommunityModuleViewHolders(View view)
        {
            super(view);

            this.module_linearLayout = view.findViewById(R.id.item_module_linearLayout);
            this.title_textView = view.findViewById(R.id.item_title_textView);
            this.amount_textView = view.findViewById(R.id.item_amount_textView);
            this.category_imageView = view.findViewById(R.id.item_category_imageView);
            this.drag_imageButton = view.findViewById(R.id.item_drag_imageButton);
        }
    }
}
