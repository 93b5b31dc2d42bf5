/*
 * Lists lights, each row showing its name, an ID line built from the area ID, and on, off,
 * increase and decrease buttons. Every button dims to half opacity on press and restores on
 * cancel. On release it also plays sound effect 1, marks the row's light as selected in the home
 * fragment, and calls the matching home fragment action. Increase and decrease also report
 * "increase" or "decrease" to the light control fragment. The action calls take no arguments, so
 * the light reaches them only through setSelectedLight, called just before each one.
 */
package com.nornerel.maxim.view.adapter.smarthome;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.nornerel.maxim.R;
import com.nornerel.maxim.entity.smarthome.Light;
import com.nornerel.maxim.view.activity.BaseActivity;
import com.nornerel.maxim.view.fragment.home.Community.SmartHome.SmartHomeHomeFragment;
import com.nornerel.maxim.view.fragment.home.Community.SmartHome.SmartHomeLightControlFragment;

import java.util.ArrayList;

public class LightAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Context context;
    /**
     * Empty until setData, so no rows are shown before then.
     */
    private ArrayList<Light> lights = new ArrayList<>();
    private SmartHomeHomeFragment fragment;
    private SmartHomeLightControlFragment lightFragment;

    public LightAdapter(Context context, SmartHomeHomeFragment fragment, SmartHomeLightControlFragment lightFragment) {
        this.context = context;
        this.fragment = fragment;
        this.lightFragment = lightFragment;
    }

    /**
     * Keeps the caller's list itself, not a copy, and rebinds all rows.
     */
    public void setData(ArrayList<Light> lights) {
        this.lights = lights;
        notifyDataSetChanged();
    }

    //////////////------GET VIEW HOLDER------///////////////////
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        View view = LayoutInflater.from(viewGroup.getContext())
                .inflate(R.layout.list_light_column, viewGroup, false);
        return new LightViewHolders(view);
    }

    //////////////------BIND VIEW HOLDER------///////////////////
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder baseHolder, int position) {
        // Holder and light are captured by the four touch listeners below. Each bind replaces all
        // four listeners, so a recycled row always acts on its current light.
        final LightViewHolders holder = (LightViewHolders) baseHolder;
        final Light light = lights.get(position);
        holder.name_textView.setText(light.getLightName());
        // The ID line is formatted from the light's area ID with the light_id string.
        holder.id_textView.setText(context.getString(R.string.light_id, light.getAreaID()));
        // Hidden on every bind; INVISIBLE keeps its space, so the other buttons stay where the
        // layout puts them.
        holder.learn_imageButton.setVisibility(View.INVISIBLE);

        //BUTTON FUNCTION
        holder.on_imageButton.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // getActionMasked drops the pointer-index bits, so the cases match whichever
                // finger is involved.
                switch (event.getActionMasked()) {
                    case MotionEvent.ACTION_DOWN: {
                        holder.on_imageButton.setAlpha(0.5f);
                        break;
                    }
                    // Cancel only restores the alpha, so a gesture taken over elsewhere never
                    // triggers the light action.
                    case MotionEvent.ACTION_CANCEL: {
                        holder.on_imageButton.setAlpha(1.0f);
                        break;
                    }
                    // Release runs the action. The sound and the alpha reset come first, then the
                    // selection, then the light command.
                    case MotionEvent.ACTION_UP: {
                        //PLAY SOUND EFFECT
                        BaseActivity.soundEffect(context, 1);

                        //UPDATE UI
                        holder.on_imageButton.setAlpha(1.0f);

                        //SET SELECTED LIGHT
                        fragment.setSelectedLight(light);

                        //UPDATE LIGHT STATUS
                        fragment.lightTurnOn();
                        break;
                    }
                }

                // Returning false leaves the event unconsumed, so the button's own touch handling
                // still runs after this listener.
                return false;
            }
        });
        // Same press, cancel and release pattern as the on button, but the release calls
        // lightTurnOff.
        holder.off_imageButton.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getActionMasked()) {
                    case MotionEvent.ACTION_DOWN: {
                        holder.off_imageButton.setAlpha(0.5f);
                        break;
                    }
                    case MotionEvent.ACTION_CANCEL: {
                        holder.off_imageButton.setAlpha(1.0f);
                        break;
                    }
                    case MotionEvent.ACTION_UP: {
                        //PLAY SOUND EFFECT
                        BaseActivity.soundEffect(context, 1);

                        //UPDATE UI
                        holder.off_imageButton.setAlpha(1.0f);

                        //SET SELECTED LIGHT
                        fragment.setSelectedLight(light);

                        //UPDATE LIGHT STATUS
                        fragment.lightTurnOff();
                        break;
                    }
                }

                return false;
            }
        });
        // Same pattern. The release calls lightShine and then reports "increase" to the light
        // control fragment.
        holder.increases_imageButton.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getActionMasked()) {
                    case MotionEvent.ACTION_DOWN: {
                        holder.increases_imageButton.setAlpha(0.5f);
                        break;
                    }
                    case MotionEvent.ACTION_CANCEL: {
                        holder.increases_imageButton.setAlpha(1.0f);
                        break;
                    }
                    case MotionEvent.ACTION_UP: {
                        //PLAY SOUND EFFECT
                        BaseActivity.soundEffect(context, 1);

                        //UPDATE UI
                        holder.increases_imageButton.setAlpha(1.0f);

                        //SET SELECTED LIGHT
                        fragment.setSelectedLight(light);

                        //UPDATE LIGHT STATUS
                        fragment.lightShine();
                        // Runs after lightShine, so the status shown follows the command just
                        // sent.
                        lightFragment.showActivateStatus("increase");
                        break;
                    }
                }

                return false;
            }
        });
        // Same pattern. The release calls lightDim and then reports "decrease" to the light
        // control fragment.
        holder.decrease_imageButton.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getActionMasked()) {
                    case MotionEvent.ACTION_DOWN: {
                        holder.decrease_imageButton.setAlpha(0.5f);
                        break;
                    }
                    case MotionEvent.ACTION_CANCEL: {
                        holder.decrease_imageButton.setAlpha(1.0f);
                        break;
                    }
                    case MotionEvent.ACTION_UP: {
                        //PLAY SOUND EFFECT
                        BaseActivity.soundEffect(context, 1);

                        //UPDATE UI
                        holder.decrease_imageButton.setAlpha(1.0f);

                        //SET SELECTED LIGHT
                        fragment.setSelectedLight(light);

                        //UPDATE LIGHT STATUS
                        fragment.lightDim();
                        lightFragment.showActivateStatus("decrease");
                        break;
                    }
                }

                return false;
            }
        });

    }

    //////////////------GET ITEM COUNT------///////////////////
    @Override
    public int getItemCount() {
        return lights.size();
    }

    //////////////------VIEW HOLDER------///////////////////
    private class LightViewHolders extends RecyclerView.ViewHolder {
        private TextView name_textView;
        private TextView id_textView;

        private ImageButton learn_imageButton;
        private ImageButton on_imageButton;
        private ImageButton off_imageButton;
        private ImageButton increases_imageButton;
        private ImageButton decrease_imageButton;



        /**
         * The increases_imageButton field is bound to the view whose ID is
         * item_increase_imageButton.
         */
        private LightViewHolders(View itemView) {
            super(itemView);
            name_textView = itemView.findViewById(R.id.item_name_textView);
            id_textView = itemView.findViewById(R.id.item_id_textView);
            learn_imageButton = itemView.findViewById(R.id.item_learn_imageButton);
            on_imageButton = itemView.findViewById(R.id.item_on_imageButton);
            off_imageButton = itemView.findViewById(R.id.item_off_imageButton);
            increases_imageButton = itemView.findViewById(R.id.item_increase_imageButton);
            decrease_imageButton = itemView.findViewById(R.id.item_decrease_imageButton);

        }
    }

}
