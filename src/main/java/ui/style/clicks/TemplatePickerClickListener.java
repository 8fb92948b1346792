/*
 * Click handler that starts the style workshop's templatePicker as a coroutine tied to the
 * activity's lifecycle. It hands the picker the EC option list and the size, margin and EC level
 * spinners it was built with.
 */
package ui.style.clicks;

import android.view.View;
import android.widget.Spinner;

import androidx.lifecycle.LifecycleOwnerKt;

import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;

import com.zenreria.zdzq.ui.style.StyleWorkshopActivity;

import java.util.List;

/**
 * Starts templatePicker with the EC options and the three
 * spinners; nothing is saved here.
 */
public final class TemplatePickerClickListener implements View.OnClickListener {
    public final StyleWorkshopActivity activity;
    public final List ecOptions;
    public final Spinner ecLevelSpinner;
    public final Spinner marginSpinner;
    public final Spinner sizeSpinner;

    /**
     * The spinners are taken in the order size, margin, EC level. Callers must pass them in that
     * order.
     */
    public TemplatePickerClickListener(StyleWorkshopActivity activity, List ecOptions, Spinner sizeSpinner, Spinner marginSpinner, Spinner ecLevelSpinner) {
        this.activity = activity;
        this.ecOptions = ecOptions;
        this.sizeSpinner = sizeSpinner;
        this.marginSpinner = marginSpinner;
        this.ecLevelSpinner = ecLevelSpinner;
    }

    @Override
    public final void onClick(View view) {
        // The fields are copied into locals so the lambda captures those values rather than this
        // listener.
        List ecOpts = this.ecOptions;
        StyleWorkshopActivity activity = this.activity;
        Spinner sizeSpinner = this.sizeSpinner;
        Spinner marginSpinner = this.marginSpinner;
        Spinner ecLevelSpinner = this.ecLevelSpinner;

        // Java form of lifecycleScope.launch with the default context and start. The lambda calls
        // the suspending templatePicker, passing the continuation cont it receives. The job is
        // cancelled when the activity's lifecycle is destroyed.
        BuildersKt.launch(LifecycleOwnerKt.getLifecycleScope(activity), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, (scope, cont) -> activity.templatePicker(ecOpts, sizeSpinner, marginSpinner, ecLevelSpinner, cont));
    }
}
