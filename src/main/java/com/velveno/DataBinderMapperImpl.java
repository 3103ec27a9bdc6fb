/*
 * Resolves generated data-binding classes for this module's one bound layout, activity_face_back,
 * and lists the mappers of other modules. The static blocks fill three tables when the class
 * loads: layout id to local index 1, the tag "layout/activity_face_back_0" back to the layout id,
 * and binding id 0 to "_all". The getDataBinder methods translate a layout id to its local index
 * and then check the root view's tag before building ActivityFaceBackBindingImpl. The getLayoutId
 * and convertBrIdToString methods do the reverse lookups.
 */
package com.velveno;

import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.velveno.databinding.ActivityFaceBackBindingImpl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class DataBinderMapperImpl extends DataBinderMapper {
    private static final SparseIntArray INTERNAL_LAYOUT_ID_LOOKUP = new SparseIntArray(1);
    private static final int LAYOUT_ACTIVITYFACEBACK = 1;

    private static class InnerBrLookup {
        static final SparseArray<String> sKeys = new SparseArray<>(1);

        private InnerBrLookup() {
        }

        static {
            sKeys.put(0, "_all");
        }
    }

    private static class InnerLayoutIdLookup {
        static final HashMap<String, Integer> sKeys = new HashMap<>(1);

        private InnerLayoutIdLookup() {
        }

        static {
            sKeys.put("layout/activity_face_back_0", Integer.valueOf(R.layout.activity_face_back));
        }
    }

    static {
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_face_back, 1);
    }

    @Override // androidx.databinding.DataBinderMapper
    public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
        // SparseIntArray.get returns 0 for missing keys, so any layout id not in the table falls
        // through to return null.
        int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
        if (localizedLayoutId > 0) {
            Object tag = view.getTag();
            // An untagged root cannot be matched to a layout variant, so this throws instead of
            // returning null.
            if (tag == null) {
                throw new RuntimeException("view must have a tag");
            } else if (localizedLayoutId != 1) {
                return null;
            } else {
                // The tag must match exactly; any other tag on this layout throws rather than
                // yielding null.
                if ("layout/activity_face_back_0".equals(tag)) {
                    return new ActivityFaceBackBindingImpl(component, view);
                }
                throw new IllegalArgumentException("The tag for activity_face_back is invalid. Received: " + tag);
            }
        }
        return null;
    }

    @Override // androidx.databinding.DataBinderMapper
    public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
        // Returns null for a null or empty array, an unknown layout or a tagged first view, and
        // throws only when the layout is known and views[0] has no tag, so a binding is never
        // built here.
        if (views == null || views.length == 0 || INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId) <= 0 || views[0].getTag() != null) {
            return null;
        }
        throw new RuntimeException("view must have a tag");
    }

    @Override // androidx.databinding.DataBinderMapper
    public int getLayoutId(String tag) {
        Integer tmpVal;
        // A null tag or an unknown tag both give 0, the same value the layout table uses for "not
        // found".
        if (tag == null || (tmpVal = InnerLayoutIdLookup.sKeys.get(tag)) == null) {
            return 0;
        }
        return tmpVal.intValue();
    }

    @Override // androidx.databinding.DataBinderMapper
    public String convertBrIdToString(int localId) {
        // SparseArray.get yields null for every id except 0.
        return InnerBrLookup.sKeys.get(localId);
    }

    @Override // androidx.databinding.DataBinderMapper
    public List<DataBinderMapper> collectDependencies() {
        // The capacity of 9 matches the nine mapper instances added below, one new instance each.
        ArrayList<DataBinderMapper> result = new ArrayList<>(9);
        result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
        result.add(new com.artifex.mupdf.DataBinderMapperImpl());
        result.add(new com.chad.library.DataBinderMapperImpl());
        result.add(new com.velveno.aefi.DataBinderMapperImpl());
        result.add(new com.velveno.census.DataBinderMapperImpl());
        result.add(new com.velveno.contract.DataBinderMapperImpl());
        result.add(new com.velveno.home.DataBinderMapperImpl());
        result.add(new com.velveno.message.DataBinderMapperImpl());
        result.add(new com.velveno.ranking.DataBinderMapperImpl());
        return result;
    }
}
