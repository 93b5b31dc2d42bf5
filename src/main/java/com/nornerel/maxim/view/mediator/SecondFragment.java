/*
 * A fragment that supplies a container for other fragments. It inflates a layout with a
 * FrameLayout, optionally gives that frame the id passed in its arguments so several instances can
 * hold separate containers, and replaces the frame's content through the parent or the child
 * fragment manager.
 */
package com.nornerel.maxim.view.mediator;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.nornerel.maxim.R;

import java.util.Objects;

public class SecondFragment extends Fragment
{
    int layout_id = R.id.secondpage_fragment_frameLayout;
	
	@Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState)
	{
		View mainView = inflater.inflate(R.layout.content_secondpage, container, false);

        if (getArguments() != null)
        {
            // Bundle.getInt returns 0 when the key is missing, so an arguments bundle without this
            // key leaves the frame with id 0.
            layout_id = getArguments().getInt("layout_id_extra");

            ((FrameLayout)mainView.findViewById(R.id.secondpage_fragment_frameLayout)).setId(layout_id);
        }

        return mainView;
	}
	
	public void changeFragment(Fragment fragment)
	{
		// Needs the fragment to be attached, otherwise requireNonNull throws.
		// commitAllowingStateLoss lets the replace go ahead even after state was saved, though it
		// may then be lost on restore.
		Objects.requireNonNull(getFragmentManager()).beginTransaction().replace(layout_id, fragment).commitAllowingStateLoss();
	}

	public void changeChildFragment(Fragment fragment)
	{
		getChildFragmentManager().beginTransaction().replace(layout_id, fragment).commitAllowingStateLoss();
	}

	public boolean isFragmentManagerAvailable()
	{
		return getFragmentManager() != null;
	}
}
