/*
 * Builds a contact form at run time from a server response, collects the user's typed answers and
 * posts them back. When the fragment becomes visible, it reads an advertisement from its arguments
 * and requests the form by the advertisement's contact form id. The reply drives setupContactForm,
 * which creates one label and one single-line input per question. On submit, validation reads the
 * label and input texts back by their computed view ids into two maps keyed by question id.
 * submitAnswer then serialises those maps into a JSON array string for the submit request.
 */
package com.nornerel.maxim.view.fragment.smartmarketing;

import android.os.Bundle;
import android.text.InputType;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;

import com.android.volley.VolleyError;
import com.nornerel.maxim.R;
import com.nornerel.maxim.entity.smartmarketing.Advertisement;
import com.nornerel.maxim.entity.smartmarketing.ContactForm;
import com.nornerel.maxim.entity.smartmarketing.FormQuestion;
import com.nornerel.maxim.manager.nornerel.LogManager;
import com.nornerel.maxim.manager.nornerel.PreferenceManager;
import com.nornerel.maxim.manager.nornerel.ProfileManager;
import com.nornerel.maxim.util.AdjustUtil;
import com.nornerel.maxim.util.FontUtil;
import com.nornerel.maxim.util.StringToJson;
import com.nornerel.maxim.util.ToastMaker;
import com.nornerel.maxim.util.api.ApiRequestListener;
import com.nornerel.maxim.util.api.RequestApi;
import com.nornerel.maxim.view.activity.MainActivity;
import com.nornerel.maxim.view.dialog.AlertDialogBuilder;
import com.nornerel.maxim.view.fragment.BaseFragment;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.LinkedHashMap;

public class SmartMarketingContactFormFragment extends BaseFragment {
    private View mainView;
    private ImageButton back_imageButton;
    private Button submit_button;
    private TextView title_textView, formTitle_textView, message_textView;
    private LinearLayout content_linearLayout;

    private CheckBox tnc_checkBox;

    /**
     * Question text keyed by question id, refilled by validation on each submit; insertion order
     * follows formQuestions, so the JSON array keeps the form's order.
     */
    private LinkedHashMap<Integer, String> questions = new LinkedHashMap<Integer, String>();
    /**
     * Typed answer keyed by question id, filled in the same pass and order as questions; a
     * repeated question id collapses into one entry in both maps.
     */
    private LinkedHashMap<Integer, String> questionAnswers = new LinkedHashMap<Integer, String>();
    /**
     * Questions of the currently shown form, kept so validation can recompute the view ids that
     * createQuestionView assigned.
     */
    private ArrayList<FormQuestion> formQuestions = new ArrayList<FormQuestion>();

    private MainActivity mainActivity;
    private SmartMarketingFragment fragment;
    private Advertisement advertisement;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        mainView = inflater.inflate(R.layout.fragment_smartmarketing_contactform, container, false);
        mainActivity = (MainActivity) getActivity();

        initialView();
        return mainView;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);

        // The form is fetched each time the page becomes visible, not only once; repeat fetches
        // are harmless because createQuestionView clears the old views first.
        if (isVisibleToUser) {
            if (getArguments() != null) {
                advertisement = (Advertisement) getArguments().getSerializable("smartmarketing_advertisement_extra");

                if (advertisement != null) {
                    getContactForm(advertisement.getContactFormID());
                }
            }
        }
    }

    private void initialView() {
        back_imageButton = mainView.findViewById(R.id.toolbar_back_imageButton);
        back_imageButton.setOnClickListener(this);
        submit_button = mainView.findViewById(R.id.toolbar_submit_button);
        submit_button.setOnClickListener(this);

        title_textView = mainView.findViewById(R.id.toolbar_title_textView);
        formTitle_textView = mainView.findViewById(R.id.contactform_formTitle_textView);
        message_textView = mainView.findViewById(R.id.contactform_message_textView);
        content_linearLayout = mainView.findViewById(R.id.contactform_content_linearLayout);

        tnc_checkBox = mainView.findViewById(R.id.contactform_tnc_checkBox);
    }

    public void setFragment(SmartMarketingFragment fragment){
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.toolbar_back_imageButton :
                fragment.showBackView();
                break;
            case R.id.toolbar_submit_button :
                submitAnswer();
                break;
        }
    }

    /**
     * A null form leaves the submit button and terms checkbox in whatever visibility the layout
     * gives them, so no submission UI is revealed for a missing form.
     */
    private void setupContactForm(ContactForm contactForm){
        if(contactForm != null) {
            submit_button.setVisibility(View.VISIBLE);
            title_textView.setText(contactForm.getTitle());
            formTitle_textView.setText(contactForm.getName());
            message_textView.setText(contactForm.getMessage());

            createQuestionView(StringToJson.getFormQuestion(contactForm));

            tnc_checkBox.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Each question adds exactly two children, a label then an input, and each gets its id from
     * the question id plus a per-kind constant. validation depends on recomputing the same ids.
     */
    private void createQuestionView(ArrayList<FormQuestion> temp){
        // Clearing first keeps a refetched form from stacking a second copy of every question
        // under the first.
        content_linearLayout.removeAllViews();

        // Replaced before the views are built so validation always looks up ids for the form now
        // on screen.
        this.formQuestions = temp;
        for(FormQuestion q : temp){
            //set question text; view ids are the question id plus a fixed offset
            TextView question = new TextView(context);
            // Question id 5 gives this label an id of 5 plus the label constant. The input below
            // uses a different constant, so the same question's two views do not share an id.
            question.setId(q.getQuestionID() + 2131297518);
            question.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
            question.setTextColor(ContextCompat.getColor(context, R.color.silver_chalice));
            question.setTextSize(TypedValue.COMPLEX_UNIT_PX, context.getResources().getDimension(R.dimen.textsize_14));
            question.setText(q.getQuestion());
            AdjustUtil.setMargins(question, 0, AdjustUtil.dpConverter(context, 14), 0, AdjustUtil.dpConverter(context, 10));

            FontUtil.setRobotoRegular(context, question);

            content_linearLayout.addView(question);

            //set answer input
            EditText answer = new EditText(context);
            answer.setId(q.getQuestionID() + 2131296688);
            answer.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
            answer.setMaxLines(1);
            answer.setInputType(InputType.TYPE_CLASS_TEXT);
            answer.setTextSize(TypedValue.COMPLEX_UNIT_PX, context.getResources().getDimension(R.dimen.textsize_14));
            answer.setBackground(ContextCompat.getDrawable(context, R.drawable.style_roundcorner_bordergrey_white));
            AdjustUtil.setPadding(answer, AdjustUtil.dpConverter(context, 10), AdjustUtil.dpConverter(context, 14), AdjustUtil.dpConverter(context, 10), AdjustUtil.dpConverter(context, 14));

            FontUtil.setRobotoRegular(context, answer);

            content_linearLayout.addView(answer);
        }
    }

    /**
     * Only runs after validation passes, which also refreshes both maps from the current inputs.
     */
    private void submitAnswer(){
        mainActivity.hideSoftKeyboard();

        if(validation()) {
            ArrayList<String> answers = new ArrayList<String>();

            for (int i : questions.keySet()) {
                // Each entry becomes one JSON object built by hand. JSONObject.quote escapes
                // quotes and backslashes in the label and answer, while the numeric id is written
                // bare. For question 3 labelled Name with answer Ann, this gives
                // {"field_name":"Name","field_id":3,"answer":"Ann"}.
                answers.add("{" +
                                "\"field_name\":" + JSONObject.quote(questions.get(i)) + "," +
                                "\"field_id\":" + i + "," +
                                "\"answer\":" + JSONObject.quote(questionAnswers.get(i)) +
                                "}"
                );
            }

            // ArrayList.toString wraps the entries as "[a, b]", which is also a valid JSON array.
            // A form with no questions that passes validation sends "[]".
            submitContactForm(answers.toString());
        }
    }

    /**
     * Returns false and shows an info dialog at the first problem, so at most one message appears
     * per tap. Empty answers are checked before the terms box.
     */
    private boolean validation() {
        // Cleared so answers from an earlier attempt or an earlier form cannot linger in the
        // payload.
        questions.clear();
        questionAnswers.clear();

        //get all question from the asked layout
        for(FormQuestion q : formQuestions) {
            TextView t = content_linearLayout.findViewById(q.getQuestionID() + 2131297518);
            EditText a = content_linearLayout.findViewById(q.getQuestionID() + 2131296688);

            // Lookups are scoped to content_linearLayout, the only place createQuestionView puts
            // these views.
            questions.put(q.getQuestionID(), t.getText().toString());
            questionAnswers.put(q.getQuestionID(), a.getText().toString());
        }

        //check if there is question with empty input
        for (int i : questionAnswers.keySet()) {
            // Only an exactly empty string counts as missing; an answer of just spaces passes.
            if (questionAnswers.get(i).equals("")) {
                AlertDialogBuilder.GeneralInfoDialog(context, "", context.getString(R.string.sm_emptyInput_message));
                return false;
            }
        }

        if(!tnc_checkBox.isChecked()){
            AlertDialogBuilder.GeneralInfoDialog(context, "", context.getString(R.string.sm_emptyTick_message));
            return false;
        }
        return true;
    }

	/* =======================================================================================
	 * =====================================   API   =========================================
	 * =======================================================================================*/
    private void getContactForm(int formId){
        // The loading dialog opens in onRequestStarted and closes in both outcome callbacks. This
        // relies on the start callback running before completion or error.
        RequestApi.getInstance().smartMarketingContactForm(context, formId, new ApiRequestListener<String>() {
            // Held per request, since each listener instance owns the dialog it opened.
            AlertDialog alertDialog;

            @Override
            public void onRequestStarted() throws Exception {
                super.onRequestStarted();
                alertDialog = AlertDialogBuilder.GeneralLoadingDialog(context);
            }

            @Override
            public void onRequestCompleted(String result) throws Exception {
                super.onRequestCompleted(result);
                LogManager.ShowLog("bc207_smartmarketing ", "show contact form response " + result);
                // Dismissed before parsing, so a parse failure still leaves no loading dialog on
                // screen.
                alertDialog.dismiss();

                StringToJson data = new StringToJson(result);
                setupContactForm(data.getContactFrom());
            }

            @Override
            public void onRequestError(VolleyError error) throws Exception {
                super.onRequestError(error);
                LogManager.ShowLog("bc207_smartmarketing ", "show contact form error " + StringToJson.getError(error));
                alertDialog.dismiss();
                ToastMaker.showToast(context, StringToJson.getError(error));
            }
        });
    }

    /**
     * questionAnswers here is the serialised JSON array string, not the field map of the same
     * name.
     */
    private void submitContactForm(String questionAnswers){
        String id, email, displayName;
        // Logged-in users submit their profile id, email and display name. Guests send fixed
        // placeholder values instead, with id "-1".
        if(!PreferenceManager.getLoginAsGuestPreference(context)){
            id = ProfileManager.getProfile().getUserID();
            email = ProfileManager.getProfile().getEmail();
            displayName = ProfileManager.getProfile().getDisplayName();
        }else{
            id = "-1";
            email = "guest@app.example";
            displayName = "guest";
        }

        // Uses advertisement's contact form id, so setUserVisibleHint must already have loaded
        // advertisement before a submit.
        RequestApi.getInstance().smartMarketingSubmitContactForm(context,
                advertisement.getContactFormID(),
                id,
                questionAnswers,
                email,
                displayName,
                new ApiRequestListener<String>() {
                    AlertDialog alertDialog;

                    @Override
                    public void onRequestStarted() throws Exception {
                        super.onRequestStarted();
                        alertDialog = AlertDialogBuilder.GeneralLoadingDialog(context);
                    }

                    @Override
                    public void onRequestCompleted(String result) throws Exception {
                        super.onRequestCompleted(result);
                        LogManager.ShowLog("bc207_smartmarketing ", "show submit contact form response " + result);
                        alertDialog.dismiss();

                        StringToJson data = new StringToJson(result);
                        ToastMaker.showToast(context, data.getMessage());
                        // The server message is toasted whatever the outcome. The view only goes
                        // back when the status is true, so a rejected submission keeps the user's
                        // answers on screen.
                        if (data.getStatus()) {
                            fragment.showBackView();
                        }
                    }

                    @Override
                    public void onRequestError(VolleyError error) throws Exception {
                        super.onRequestError(error);
                        LogManager.ShowLog("bc207_smartmarketing ", "show submit contact form error " + StringToJson.getError(error));
                        alertDialog.dismiss();
                        ToastMaker.showToast(context, StringToJson.getError(error));
                    }
                });
    }
}
