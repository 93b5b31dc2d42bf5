/*
 * Shows one advertisement's survey form one question at a time, then posts the collected answers.
 * When the fragment becomes visible it reads the Advertisement from its arguments and fetches its
 * detail. setupDetail sorts the parsed questions by sequence and builds the first question's view.
 * The previous and next buttons move currentQuestionPosition, store the current widget's answer in
 * questionAnswers keyed by question ID, and rebuild the content area with a slide animation.
 * Submit saves the last answer, turns every stored answer into a JSON array string and sends it
 * with the user's identity. setFragment must be called first, because the back button and a
 * successful submit both call into that parent fragment.
 */
package com.nornerel.maxim.view.fragment.smartmarketing;

import android.graphics.Color;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.VolleyError;
import com.nornerel.maxim.R;
import com.nornerel.maxim.entity.smartmarketing.Advertisement;
import com.nornerel.maxim.entity.smartmarketing.FormQuestion;
import com.nornerel.maxim.manager.nornerel.LogManager;
import com.nornerel.maxim.manager.nornerel.PreferenceManager;
import com.nornerel.maxim.manager.nornerel.ProfileManager;
import com.nornerel.maxim.util.AdjustUtil;
import com.nornerel.maxim.util.ClickUtil;
import com.nornerel.maxim.util.FontUtil;
import com.nornerel.maxim.util.StringToJson;
import com.nornerel.maxim.util.ToastMaker;
import com.nornerel.maxim.util.api.ApiRequestListener;
import com.nornerel.maxim.util.api.RequestApi;
import com.nornerel.maxim.view.activity.MainActivity;
import com.nornerel.maxim.view.adapter.smartmarketing.RatingAdapter;
import com.nornerel.maxim.view.dialog.AlertDialogBuilder;
import com.nornerel.maxim.view.fragment.BaseFragment;
import com.nornerel.maxim.view.mediator.RecyclerItemClickListener;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashMap;

import org.json.JSONArray;
import org.json.JSONObject;

public class SmartMarketingDetailTwoFragment extends BaseFragment {

    private MainActivity mainActivity;
    private View mainView;

    private ImageButton back_imageButton;
    private TextView title_textView;
    private Button submit_button, previous_button, next_button;
    private LinearLayout headline_linearLayout, content_linearLayout;
    private TextView headline_textView;

    /**
     * Parent fragment, set through setFragment; onClick and submitForm dereference it without a
     * null check.
     */
    private SmartMarketingFragment fragment;
    /**
     * Read from the arguments each time the fragment becomes visible; submitForm takes the
     * advertisement ID from here, so submitting depends on it having been set.
     */
    private Advertisement advertisement;

    /**
     * Mode keys for createQuestionView; any value other than the previous and next keys, such as
     * this one, swaps the content without animation.
     */
    private final String ANIMATION_NORMAL = "animation_normal";
    private final String ANIMATION_PREVIOUS = "animation_previous";
    private final String ANIMATION_NEXT = "animation_next";
    /**
     * Answers keyed by question ID. LinkedHashMap keeps first-insertion order, so the submitted
     * array lists questions in the order they were first answered; answering again replaces the
     * value but keeps its place.
     */
    private LinkedHashMap<Integer, String> questionAnswers = new LinkedHashMap<Integer, String>();
    /**
     * Sorted by sequence in setupDetail; currentQuestionPosition indexes this list.
     */
    private ArrayList<FormQuestion> formQuestions = new ArrayList<FormQuestion>();
    /**
     * Zero-based index of the question on screen; the number shown to the user is this plus one.
     */
    private int currentQuestionPosition = 0;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mainView = inflater.inflate(R.layout.fragment_smartmarketing_detailtwo, container, false);
        // Cast to MainActivity because the navigation and submit paths call its hideSoftKeyboard.
        mainActivity = (MainActivity) getActivity();
        initialView();
        return mainView;
    }

    /**
     * The form is loaded here rather than in onCreateView, so each time the fragment becomes
     * visible the detail is fetched again and the question list is rebuilt.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            if (getArguments() != null) {
                // The key must match the one under which the caller stored the Advertisement in
                // the arguments bundle; a missing entry or a null bundle leaves the screen empty.
                advertisement = (Advertisement) getArguments().getSerializable("smartmarketing_advertisement_extra");
                if (advertisement != null) {
                    getContentDetail(advertisement.getAdvertisementID());
                }
            }
        }
    }

    /**
     * Must run after mainView is inflated. It turns the toolbar back icon into a close icon and
     * sends all four buttons' clicks to onClick.
     */
    private void initialView() {

        //find Id
        back_imageButton = mainView.findViewById(R.id.toolbar_back_imageButton);
        title_textView = mainView.findViewById(R.id.toolbar_title_textView);
        headline_textView = mainView.findViewById(R.id.detailtwo_headline_textView);
        submit_button = mainView.findViewById(R.id.toolbar_submit_button);
        previous_button = mainView.findViewById(R.id.detailtwo_previous_button);
        next_button = mainView.findViewById(R.id.detailtwo_next_button);
        headline_linearLayout = mainView.findViewById(R.id.detailtwo_headline_linearLayout);
        content_linearLayout = mainView.findViewById(R.id.detailtwo_content_linearLayout);

        //set icon etc
        back_imageButton.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.image_close_v4));
        title_textView.setText(context.getString(R.string.sm_surveyForm));

        //set click
        back_imageButton.setOnClickListener(this);
        submit_button.setOnClickListener(this);
        previous_button.setOnClickListener(this);
        next_button.setOnClickListener(this);

    }

    public void setFragment(SmartMarketingFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        //prevent double click
        if (ClickUtil.isClickEventRunning()) {
            // Drops the click while ClickUtil reports an event still in progress, so a double tap
            // cannot advance two questions or submit twice.
            return;
        }
        //start function
        switch (v.getId()) {
            case R.id.toolbar_back_imageButton:
                fragment.showBackView();
                break;
            case R.id.toolbar_submit_button:
                submitAnswer();
                break;
            case R.id.detailtwo_previous_button:
                // Bounds guards: previous only works above index 0 and next only below the last
                // index. For example, with three questions next works only at positions 0 and 1.
                if (currentQuestionPosition > 0) {
                    previousQuestion();
                }
                break;
            case R.id.detailtwo_next_button:
                if (currentQuestionPosition < formQuestions.size() - 1) {
                    nextQuestion();
                }
                break;
        }
    }

    private void setupDetail(Advertisement advertisement) {
        if (advertisement != null) {

            // The headline shows only when the flag is exactly "Y"; any other value, including
            // lowercase, hides it.
            if (advertisement.getEnableHeadline().equals("Y")) {
                headline_linearLayout.setVisibility(View.VISIBLE);
                try {
                    // Color.parseColor throws IllegalArgumentException on an unparsable string;
                    // catching it keeps the headline visible with its default background.
                    headline_linearLayout.setBackgroundColor(Color.parseColor(advertisement.getHeadlineBackgroundColor()));
                } catch (Exception e) {
                    e.printStackTrace();
                }
                headline_textView.setText(advertisement.getHeadlineText());
            } else {
                headline_linearLayout.setVisibility(View.GONE);
            }

            formQuestions.clear();
            formQuestions.addAll(StringToJson.getFormQuestion(advertisement));
            // Orders questions ascending by sequence using subtraction, so sequences 3, 1, 2 are
            // shown as 1, 2, 3.
            Collections.sort(formQuestions, new Comparator<FormQuestion>() {
                @Override
                public int compare(FormQuestion o1, FormQuestion o2) {
                    return o1.getSequence() - o2.getSequence();
                }
            });
            // The first build uses normal mode, so the first question appears without an
            // animation.
            createQuestionView(ANIMATION_NORMAL);
        }
    }

    /**
     * Reads the answer from the widget that createQuestionView placed in content_linearLayout for
     * the current question's type and stores it under the question ID. It returns false after
     * showing an info dialog when nothing is chosen or typed. An empty question list makes
     * formQuestions.get throw, which callers catch.
     */
    private boolean saveAnswer() {
        FormQuestion formQuestion = formQuestions.get(currentQuestionPosition);
        switch (formQuestion.getType()) {
            case "rating":
                RecyclerView recyclerView = content_linearLayout.findViewById(R.id.recyclerView);
                try {
                    // Any exception while reading the adapter's selected item is treated as no
                    // selection.
                    String answer = (((RatingAdapter) recyclerView.getAdapter()).getItem());
                    questionAnswers.put(formQuestion.getQuestionID(), answer);
                } catch (Exception e) {
                    AlertDialogBuilder.GeneralInfoDialog(context, "", context.getString(R.string.sm_emptySelection_message));
                    return false;
                }
                break;
            case "objective":
                RadioGroup radioGroup = content_linearLayout.findViewById(R.id.radioGroup);
                try {
                    // With nothing checked, getCheckedRadioButtonId returns -1, findViewById(-1)
                    // gives null, indexOfChild(null) gives -1 and getChildAt(-1) gives null.
                    // getText then throws, and the catch shows the empty-selection dialog.
                    RadioButton radioButton = (RadioButton) radioGroup.getChildAt(radioGroup.indexOfChild(radioGroup.findViewById(radioGroup.getCheckedRadioButtonId())));
                    questionAnswers.put(formQuestion.getQuestionID(), radioButton.getText().toString());
                } catch (Exception e) {
                    AlertDialogBuilder.GeneralInfoDialog(context, "", context.getString(R.string.sm_emptySelection_message));
                    return false;
                }
                break;
            default:
                // Covers "textfield" and any unknown type, matching the default branch in
                // createQuestionView that builds the EditText with this ID.
                EditText editText = content_linearLayout.findViewById(R.id.editText);
                // Whitespace-only input is rejected, but the value stored is the untrimmed text.
                if (editText.getText().toString().trim().length() > 0) {
                    questionAnswers.put(formQuestion.getQuestionID(), editText.getText().toString());
                } else {
                    AlertDialogBuilder.GeneralInfoDialog(context, "", context.getString(R.string.sm_emptyInput_message));
                    return false;
                }
        }
        return true;
    }

    /**
     * When validation fails or throws, the position stays where it is and the view is not rebuilt.
     */
    private void nextQuestion() {
        mainActivity.hideSoftKeyboard();
        try {
            if (!saveAnswer()) {
                return;
            }

        } catch (Exception e) {
            return;
        }

        currentQuestionPosition = currentQuestionPosition + 1;
        // Always true after the increment, so previous becomes visible. Reaching the last index
        // swaps next for submit; with three questions, moving from 1 to 2 shows submit and hides
        // next.
        if (currentQuestionPosition > 0) {
            previous_button.setVisibility(View.VISIBLE);
            if (currentQuestionPosition == formQuestions.size() - 1) {
                submit_button.setVisibility(View.VISIBLE);
                next_button.setVisibility(View.INVISIBLE);
            }
        }
        createQuestionView(ANIMATION_NEXT);
    }

    private void previousQuestion() {
        mainActivity.hideSoftKeyboard();
        try {
            // Only the last question's answer is stored when going back, and the result is
            // ignored, so an empty last answer does not block going back. Going back from any
            // other question does not store what is currently in its widget.
            if(currentQuestionPosition == formQuestions.size() - 1){
                saveAnswer();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        currentQuestionPosition = currentQuestionPosition - 1;
        // After the decrement the position is below the last index, so submit is hidden and next
        // restored; previous is hidden only at index 0.
        if (currentQuestionPosition < formQuestions.size() - 1) {
            submit_button.setVisibility(View.INVISIBLE);
            next_button.setVisibility(View.VISIBLE);
            if (currentQuestionPosition == 0) {
                previous_button.setVisibility(View.INVISIBLE);
            }
        }

        createQuestionView(ANIMATION_PREVIOUS);
    }

    private void submitAnswer() {
        mainActivity.hideSoftKeyboard();

        try {
            // The last question must pass validation before anything is sent.
            if (!saveAnswer()) {
                return;
            }
        } catch (Exception e) {
            return;
        }

        ArrayList<String> answers = new ArrayList<String>();
        // Each entry is built by string concatenation. JSONObject.quote escapes the answer and
        // wraps it in quotes, and ArrayList.toString joins the entries inside brackets with ", ".
        // IDs 5 and 7 with answers Yes and 4 give [{"questionid":5,"answer":"Yes"},
        // {"questionid":7,"answer":"4"}].
        for (int key : questionAnswers.keySet()) {
            answers.add("{\"questionid\":" + key + ",\"answer\":" + JSONObject.quote(questionAnswers.get(key)) + "}");
        }
        submitForm(answers.toString());
    }

    /**
     * Builds a new view tree for the current question, prefilled with any stored answer, and swaps
     * it into content_linearLayout in the given animation mode.
     */
    private void createQuestionView(String type) {
        int questionNumber;
        final FormQuestion formQuestion;
        final String selectedAnswer;
        // An empty list or an out-of-range position returns before the screen is changed.
        try {
            questionNumber = currentQuestionPosition + 1;
            formQuestion = formQuestions.get(currentQuestionPosition);
            selectedAnswer = questionAnswers.get(formQuestion.getQuestionID());
        } catch (Exception e) {
            return;
        }

        final LinearLayout linearLayout = new LinearLayout(context);
        linearLayout.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        linearLayout.setOrientation(LinearLayout.VERTICAL);
        AdjustUtil.setPadding(linearLayout, AdjustUtil.dpConverter(context, 16), AdjustUtil.dpConverter(context, 16), AdjustUtil.dpConverter(context, 16), AdjustUtil.dpConverter(context, 16));

        TextView questionTextView = new TextView(context);
        // Offsetting by the question ID gives each question's text view its own ID.
        questionTextView.setId(R.id.smartMarketing_formQuestion_textView + formQuestion.getQuestionID());
        questionTextView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        questionTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, context.getResources().getDimension(R.dimen.textsize_14));
        // The format string receives the one-based number and the question text.
        questionTextView.setText(context.getString(R.string.sm_format_formQuestion, questionNumber, formQuestion.getQuestion()));
        AdjustUtil.setMargins(questionTextView, 0, 0, 0, AdjustUtil.dpConverter(context, 10));
        FontUtil.setRobotoRegular(context, questionTextView);
        linearLayout.addView(questionTextView);

        switch (formQuestion.getType()) {
            // "textfield" and any unrecognised type share this branch; saveAnswer finds the field
            // by R.id.editText.
            case "textfield":
            default:
                final EditText editText = new EditText(context);
                editText.setId(R.id.editText);
                editText.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
                editText.setMinLines(6);
                editText.setTextSize(TypedValue.COMPLEX_UNIT_PX, context.getResources().getDimension(R.dimen.textsize_14));
                editText.setBackground(ContextCompat.getDrawable(context, R.drawable.style_roundcorner_bordergrey_white));
                editText.setGravity(Gravity.TOP);
                AdjustUtil.setPadding(editText, AdjustUtil.dpConverter(context, 6), AdjustUtil.dpConverter(context, 6), AdjustUtil.dpConverter(context, 6), AdjustUtil.dpConverter(context, 6));
                FontUtil.setRobotoRegular(context, editText);
                if (selectedAnswer != null) {
                    editText.setText(selectedAnswer);
                }
                // While the field has focus, its ancestors are asked not to intercept touches, so
                // the six-line field can scroll its own text; an ACTION_SCROLL event releases that
                // request. Returning false lets the EditText still handle the touch itself.
                editText.setOnTouchListener(new View.OnTouchListener() {
                    @Override
                    public boolean onTouch(View view, MotionEvent motionEvent) {
                        if (editText.hasFocus()) {
                            view.getParent().requestDisallowInterceptTouchEvent(true);
                            switch (motionEvent.getAction() & MotionEvent.ACTION_MASK) {
                                case MotionEvent.ACTION_SCROLL:
                                    view.getParent().requestDisallowInterceptTouchEvent(false);
                                    return true;
                            }
                        }
                        return false;
                    }
                });
                linearLayout.addView(editText);
                break;
            case "rating":
                final ArrayList<String> ratingOptions = new ArrayList<String>();
                try {
                    // Options come from a JSON array string. A parse error is printed and leaves
                    // whatever was read before it, possibly nothing.
                    JSONArray jsonArray = new JSONArray(formQuestion.getOption());
                    for (int i = 0; i < jsonArray.length(); i++) {
                        ratingOptions.add(jsonArray.getString(i));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

                RecyclerView recyclerView = new RecyclerView(context);
                recyclerView.setId(R.id.recyclerView);
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                recyclerView.setLayoutParams(layoutParams);

                recyclerView.setHasFixedSize(true);
                recyclerView.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));

                RatingAdapter ratingAdapter;
                // Restores the saved answer's index. If the saved text is not among the options,
                // selectedPosition stays 0 and the first option is preselected.
                if (selectedAnswer != null) {
                    int selectedPosition = 0;
                    for (int i = 0; i < ratingOptions.size(); i++) {
                        if (ratingOptions.get(i).equals(selectedAnswer)) {
                            selectedPosition = i;
                            break;
                        }
                    }
                    ratingAdapter = new RatingAdapter(context, ratingOptions, selectedPosition);
                } else {
                    ratingAdapter = new RatingAdapter(context, ratingOptions);
                }

                final RatingAdapter ratingAdapterMediator = ratingAdapter;
                recyclerView.setAdapter(ratingAdapterMediator);
                // Taps update the adapter's selection, which saveAnswer reads back through
                // getItem; negative positions are ignored.
                recyclerView.addOnItemTouchListener(new RecyclerItemClickListener(context, recyclerView, new RecyclerItemClickListener.OnItemClickListener() {
                    @Override
                    public void onItemClick(View view, int position) {
                        if (position >= 0) {
                            ratingAdapterMediator.setSelectedPosition(position);
                        }
                    }

                    @Override
                    public void onLongClick(View view, int position) {
                    }
                }));
                linearLayout.addView(recyclerView);
                break;

            case "objective":
                ArrayList<String> objectiveOptions = new ArrayList<String>();
                try {
                    JSONArray jsonArray = new JSONArray(formQuestion.getOption());
                    for (int i = 0; i < jsonArray.length(); i++) {
                        objectiveOptions.add(jsonArray.getString(i));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

                // Each radio button gets a distinct ID from the question ID plus its index,
                // because RadioGroup tracks the checked button by child ID and saveAnswer relies
                // on getCheckedRadioButtonId.
                RadioButton[] radioButton = new RadioButton[objectiveOptions.size()];
                RadioGroup radioGroup = new RadioGroup(context);
                radioGroup.setId(R.id.radioGroup);
                radioGroup.setOrientation(RadioGroup.VERTICAL);
                for (int i = 0; i < objectiveOptions.size(); i++) {
                    radioButton[i] = new RadioButton(context);
                    radioButton[i].setId(R.id.smartMarketing_formRadioOption_radioButton + formQuestion.getQuestionID() + i);
                    radioButton[i].setTextSize(TypedValue.COMPLEX_UNIT_PX, context.getResources().getDimension(R.dimen.textsize_14));
                    radioButton[i].setTextColor(ContextCompat.getColor(context, R.color.black));
                    radioButton[i].setText(objectiveOptions.get(i));
                    FontUtil.setRobotoRegular(context, radioButton[i]);
                    // The checked state is restored by matching the option text against the stored
                    // answer.
                    if (selectedAnswer != null) {
                        if (radioButton[i].getText().toString().equals(selectedAnswer)) {
                            radioButton[i].setChecked(true);
                        }
                    }
                    radioGroup.addView(radioButton[i]);
                }
                linearLayout.addView(radioGroup);
                break;
        }

        switch (type) {
            // Plays anim_right_out on the container, and when it ends clears it and plays
            // anim_right_in. The new view is added only as the in-animation starts, so the old and
            // new questions never show together.
            case ANIMATION_PREVIOUS:
                final Animation addViewAnimation = AnimationUtils.loadAnimation(context, R.anim.anim_right_in);
                addViewAnimation.setStartOffset(0);
                addViewAnimation.setAnimationListener(new Animation.AnimationListener() {
                    @Override
                    public void onAnimationStart(Animation animation) {
                        content_linearLayout.addView(linearLayout);
                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {

                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {

                    }
                });

                Animation removeViewAnimation = AnimationUtils.loadAnimation(context, R.anim.anim_right_out);
                removeViewAnimation.setStartOffset(0);
                removeViewAnimation.setAnimationListener(new Animation.AnimationListener() {
                    @Override
                    public void onAnimationStart(Animation animation) {
                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {
                        content_linearLayout.removeAllViews();
                        content_linearLayout.startAnimation(addViewAnimation);
                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {

                    }
                });
                content_linearLayout.startAnimation(removeViewAnimation);
                break;

            // Same two-step swap as the previous case, using the left out and in animations.
            case ANIMATION_NEXT:
                final Animation addViewAnimation2 = AnimationUtils.loadAnimation(context, R.anim.anim_left_in);
                addViewAnimation2.setStartOffset(0);
                addViewAnimation2.setAnimationListener(new Animation.AnimationListener() {
                    @Override
                    public void onAnimationStart(Animation animation) {
                        content_linearLayout.addView(linearLayout);
                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {

                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {

                    }
                });

                Animation removeViewAnimation2 = AnimationUtils.loadAnimation(context, R.anim.anim_left_out);
                removeViewAnimation2.setStartOffset(0);
                removeViewAnimation2.setAnimationListener(new Animation.AnimationListener() {
                    @Override
                    public void onAnimationStart(Animation animation) {
                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {
                        content_linearLayout.removeAllViews();
                        content_linearLayout.startAnimation(addViewAnimation2);
                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {

                    }
                });
                content_linearLayout.startAnimation(removeViewAnimation2);
                break;

            // Normal mode and any other value replace the content at once.
            default:
                content_linearLayout.removeAllViews();
                content_linearLayout.addView(linearLayout);
                break;

        }

    }

    /**
     * Fetches the advertisement detail with a loading dialog shown at request start. On success
     * the response is parsed into an Advertisement and passed to setupDetail, which ignores null.
     * On error the dialog is dismissed and the error is shown as a toast.
     */
    private void getContentDetail(int AdvertisementID) {
        RequestApi.getInstance().smartMarketingContentDetail(context, AdvertisementID, new ApiRequestListener<String>() {
            AlertDialog alertDialog;

            @Override
            public void onRequestStarted() throws Exception {
                super.onRequestStarted();
                alertDialog = AlertDialogBuilder.GeneralLoadingDialog(context);
            }

            @Override
            public void onRequestCompleted(String response) throws Exception {
                super.onRequestCompleted(response);
                LogManager.ShowLog("bc207_smartmarketing ", "show content detail response " + response);
                // Dismissing relies on onRequestStarted having created the dialog earlier in the
                // same listener.
                alertDialog.dismiss();
                StringToJson stringToJson = new StringToJson(response);
                setupDetail(stringToJson.getAdvertisementDetail());
            }

            @Override
            public void onRequestError(VolleyError error) throws Exception {
                super.onRequestError(error);
                LogManager.ShowLog("bc207_smartmarketing ", "show content detail error " + StringToJson.getError(error));
                alertDialog.dismiss();
                ToastMaker.showToast(context, StringToJson.getError(error));
            }
        });
    }

    private void submitForm(String answer){
        String userID;
        String userEmail;
        String userName;

        // A guest login sends a fixed placeholder identity with user ID "-1"; otherwise the values
        // come from the current profile.
        if(PreferenceManager.getLoginAsGuestPreference(context)){
            userID = "-1";
            userEmail = "guest@app.example";
            userName = "guest";
        }else{
            userID = ProfileManager.getProfile().getUserID();
            userEmail = ProfileManager.getProfile().getEmail();
            userName = ProfileManager.getProfile().getDisplayName();
        }

        int AdvertisementID = advertisement.getAdvertisementID();
        // The server message is shown as a toast either way. Only a true status returns to the
        // parent view; otherwise the user stays on the last question with the stored answers still
        // held.
        RequestApi.getInstance().smartMarketingSubmitForm(context, AdvertisementID, userID, answer, userEmail, userName, new ApiRequestListener<String>() {
            AlertDialog alertDialog;

            @Override
            public void onRequestStarted() throws Exception {
                super.onRequestStarted();
                alertDialog = AlertDialogBuilder.GeneralLoadingDialog(context);
            }

            @Override
            public void onRequestCompleted(String response) throws Exception {
                super.onRequestCompleted(response);
                LogManager.ShowLog("bc207_smartmarketing ", "show submit form response " + response);
                alertDialog.dismiss();
                StringToJson stringToJson = new StringToJson(response);
                ToastMaker.showToast(context, stringToJson.getMessage());
                if(stringToJson.getStatus()){
                    fragment.showBackView();
                }
            }

            @Override
            public void onRequestError(VolleyError error) throws Exception {
                super.onRequestError(error);
                LogManager.ShowLog("bc207_smartmarketing ", "show submit form error " + StringToJson.getError(error));
                alertDialog.dismiss();
                ToastMaker.showToast(context, StringToJson.getError(error));
            }
        });
    }
}
