/*
 * Base fragment that stays subscribed to the EventBus from onCreate to onDestroy and turns each
 * ADCloseEvent into a main-thread call of fragmentAdClose. The feed and video helpers go through
 * the AdManager singleton bound to the host activity. requireActivity throws when the fragment is
 * detached, so they must be called while it is attached.
 */
package com.zenreria.zdzq.ad;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Fragment with a feed ad slot and a video ad gate. A page stores the action it gates, calls
 * showVideoAd, and runs the action in fragmentAdClose, which ADCloseEvent calls.
 */
public class AdFragment extends Fragment {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The check skips register when this object is already subscribed, since EventBus throws
        // on a second register of the same subscriber.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    public void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onADCloseEvent(ADCloseEvent event) {
        fragmentAdClose();
    }

    /** Runs after a video ad has closed, or at once when no video ad plays. */
    public void fragmentAdClose() {
    }

    public void showFeedAd(ViewGroup container) {
        AdManager.getInstance().setActivity(requireActivity()).loadExpressAd(container);
    }

    public void showVideoAd() {
        AdManager.getInstance().setActivity(requireActivity()).showVideoAdEveryTime();
    }

    public static void onViewReady(AdFragment fragment, View view) {
        fragment.showFeedAd((ViewGroup) view);
    }
}
