package ui.style.clicks;

import android.view.View;
import android.widget.Spinner;

import androidx.lifecycle.LifecycleOwnerKt;

import kotlin.coroutines.EmptyCoroutineContext;
import kotlin.jvm.internal.Intrinsics;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;

import com.zenreria.zdzq.ui.style.StyleWorkshopActivity;

import java.util.List;

/**
 * Despite the name, this only starts TemplatePickerCoroutine with the EC options and the three
 * spinners; nothing is saved here.
 */
public final class SaveStyleClickListener implements View.OnClickListener {
    public final StyleWorkshopActivity activity;
    public final List ecOptions;
    public final Spinner ecLevelSpinner;
    public final Spinner marginSpinner;
    public final Spinner sizeSpinner;

    /**
     * The spinners are taken in the order size, margin, EC level. Callers must pass them in that
     * order.
     */
    public SaveStyleClickListener(StyleWorkshopActivity styleWorkshopActivity, List list, Spinner spinner, Spinner spinner2, Spinner spinner3) {
        this.activity = styleWorkshopActivity;
        this.ecOptions = list;
        this.sizeSpinner = spinner;
        this.marginSpinner = spinner2;
        this.ecLevelSpinner = spinner3;
    }

    @Override
    public final void onClick(View view) {
        int defaultIndex = StyleWorkshopActivity.DEFAULT_INDEX;
        Intrinsics.checkNotNullParameter(this.activity, "this$0");
        List ecOpts = this.ecOptions;
        Intrinsics.checkNotNullParameter(ecOpts, "$ecOpts");
        StyleWorkshopActivity styleWorkshopActivity = this.activity;
        Spinner sizeSpinner = this.sizeSpinner;
        Spinner marginSpinner = this.marginSpinner;
        Spinner ecLevelSpinner = this.ecLevelSpinner;

        BuildersKt.launch(LifecycleOwnerKt.getLifecycleScope(styleWorkshopActivity), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, (scope, cont) -> styleWorkshopActivity.templatePicker(ecOpts, sizeSpinner, marginSpinner, ecLevelSpinner, cont));
    }
}
