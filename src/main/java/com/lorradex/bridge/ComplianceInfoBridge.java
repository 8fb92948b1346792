/*
 * Exposes compliance details that the constructor fetches with a single invoker call and stores as
 * a ValueSet. Each getter then reads one fixed integer key from that stored set, so calling
 * getters makes no further invoker calls. If the invoker's result is not a SparseArray, the
 * getters read from BridgeInvoker.defaultValues instead.
 */
package com.lorradex.bridge;

import android.util.SparseArray;

import androidx.appcompat.widget.a1_2;

import com.lorradex.annotation.Keep;
import com.lorradex.core.BridgeInvoker;
import com.bykv.vk.openvk.api.proto.ValueSet;
import com.bytedance.sdk.openadsdk.ComplianceInfo;

import java.util.Map;
import java.util.function.Function;

/**
 * Read-only {@link ComplianceInfo} backed by a value set fetched once through the invoker.
 */
@Keep(value = {0, 1, 8, 27})
public class ComplianceInfoBridge implements ComplianceInfo {

    public final Function<SparseArray<Object>, Object> invoker;

    public ValueSet values = BridgeInvoker.defaultValues;

    public ComplianceInfoBridge(Function<SparseArray<Object>, Object> invoker) {
        // A null invoker is replaced by BridgeInvoker.defaultInvoker, so the invoker field is
        // never null.
        if (invoker == null)
            invoker = BridgeInvoker.defaultInvoker;
        this.invoker = invoker;
        SparseArray<Object> array = new SparseArray<>();
        a1_2.r(-99999986, array, -99999987, -99999985, SparseArray.class);
        Object o = invoker.apply(array);
        // Any result that is not a SparseArray, including null, leaves values at its default set.
        if (o instanceof SparseArray) {
            values = BridgeInvoker.unwrap((SparseArray<Object>) o).valueSet();
        }
    }

    @Override
    public String getAppName() {
        return values.stringValue(250001);
    }

    @Override
    public String getAppVersion() {
        return values.stringValue(250002);
    }

    @Override
    public String getDeveloperName() {
        return values.stringValue(250003);
    }

    @Override
    public String getFunctionDescUrl() {
        return values.stringValue(250007);
    }

    @Override
    public String getPermissionUrl() {
        return values.stringValue(250005);
    }

    @Override
    public Map<String, String> getPermissionsMap() {
        // The map is returned as whatever objectValue yields for Map.class, and its key and value
        // types are not checked because of generic erasure.
        return values.objectValue(250006, Map.class);
    }

    @Override
    public String getPrivacyUrl() {
        return values.stringValue(250004);
    }

    @Override
    public String getRegNumber() {
        return values.stringValue(250008);
    }

    @Override
    public String getRegUrl() {
        return values.stringValue(250009);
    }
}
