/*
 * Maps this app's layout resource ids and root-view tags to the binding classes for four activity
 * layouts. A layout id is first turned into a small local constant through
 * INTERNAL_LAYOUT_ID_LOOKUP, then the view's tag is checked against the one tag string expected
 * for that layout before the matching binding is built. getLayoutId runs the reverse path, from
 * tag string to layout id, and convertBrIdToString turns a variable id back into its name.
 * collectDependencies returns the base-adapters mapper as the single dependency.
 */
package com.dalvavo.crazy.drawing;

import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.dalvavo.crazy.drawing.databinding.ActivityMainBindingImpl;
import com.dalvavo.crazy.drawing.databinding.ActivityMyPaintingsBindingImpl;
import com.dalvavo.crazy.drawing.databinding.ActivityPaintingDetailsBindingImpl;
import com.dalvavo.crazy.drawing.databinding.ActivityPaletteBindingImpl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class DataBinderMapperImpl extends DataBinderMapper {

    /**
     * Local constants start at 1 because 0 is what SparseIntArray.get returns for a missing key,
     * so 0 means "layout not handled here".
     */
    private static final int LAYOUT_ACTIVITYMAIN = 1;

    private static final int LAYOUT_ACTIVITYMYPAINTINGS = 2;

    private static final int LAYOUT_ACTIVITYPAINTINGDETAILS = 3;

    private static final int LAYOUT_ACTIVITYPALETTE = 4;

    private static final SparseIntArray INTERNAL_LAYOUT_ID_LOOKUP = new SparseIntArray(4);

    static {
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_main, LAYOUT_ACTIVITYMAIN);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_my_paintings, LAYOUT_ACTIVITYMYPAINTINGS);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_painting_details, LAYOUT_ACTIVITYPAINTINGDETAILS);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_palette, LAYOUT_ACTIVITYPALETTE);
    }

    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
        // An unknown layoutId yields 0, fails the > 0 check and returns null instead of throwing.
        int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
        if(localizedLayoutId > 0) {
            // A null tag throws RuntimeException before the switch, while a non-null tag naming
            // another layout throws IllegalArgumentException inside its case.
            final Object tag = view.getTag();
            if(tag == null) {
                throw new RuntimeException("view must have a tag");
            }
            switch(localizedLayoutId) {
                case  LAYOUT_ACTIVITYMAIN: {
                    // Only the exact tag is accepted: for example, R.layout.activity_main maps to
                    // 1, and tag "layout/activity_main_0" builds ActivityMainBindingImpl, while
                    // any other tag for the same layout id is rejected.
                    if ("layout/activity_main_0".equals(tag)) {
                        return new ActivityMainBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for activity_main is invalid. Received: " + tag);
                }
                case  LAYOUT_ACTIVITYMYPAINTINGS: {
                    if ("layout/activity_my_paintings_0".equals(tag)) {
                        return new ActivityMyPaintingsBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for activity_my_paintings is invalid. Received: " + tag);
                }
                case  LAYOUT_ACTIVITYPAINTINGDETAILS: {
                    if ("layout/activity_painting_details_0".equals(tag)) {
                        return new ActivityPaintingDetailsBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for activity_painting_details is invalid. Received: " + tag);
                }
                case  LAYOUT_ACTIVITYPALETTE: {
                    if ("layout/activity_palette_0".equals(tag)) {
                        return new ActivityPaletteBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for activity_palette is invalid. Received: " + tag);
                }
            }
        }
        // Reached only for layout ids missing from the lookup table, since each of the four cases
        // either returns or throws.
        return null;
    }

    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
        // A null or empty array returns null before any lookup, and only the first view's tag is
        // read.
        if(views == null || views.length == 0) {
            return null;
        }
        int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
        if(localizedLayoutId > 0) {
            final Object tag = views[0].getTag();
            if(tag == null) {
                throw new RuntimeException("view must have a tag");
            }
            switch(localizedLayoutId) {
            }
        }
        return null;
    }

    @Override
    public int getLayoutId(String tag) {
        // A null tag returns 0, the same value as an unknown tag, so 0 stands for "no layout".
        if (tag == null) {
            return 0;
        }
        // A missing key gives null from the map, which becomes 0 here instead of failing on
        // unboxing.
        Integer tmpVal = InnerLayoutIdLookup.sKeys.get(tag);
        return tmpVal == null ? 0 : tmpVal;
    }

    @Override
    public String convertBrIdToString(int localId) {
        // Returns null for any id other than 0, because InnerBrLookup holds only the _all entry.
        String tmpVal = InnerBrLookup.sKeys.get(localId);
        return tmpVal;
    }

    @Override
    public List<DataBinderMapper> collectDependencies() {
        ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(1);
        result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
        return result;
    }

    /**
     * Each nested holder's table is built when its sKeys field is first read, following Java class
     * initialization, so it loads on the first call that uses it.
     */
    private static class InnerBrLookup {
        static final SparseArray<String> sKeys = new SparseArray<String>(1);

        static {
            sKeys.put(0, "_all");
        }
    }

    /**
     * Keys are the same tag strings getDataBinder compares against, mapped back to layout ids, so
     * both tables change together when a layout is added.
     */
    private static class InnerLayoutIdLookup {
        static final HashMap<String, Integer> sKeys = new HashMap<String, Integer>(4);

        static {
            sKeys.put("layout/activity_main_0", com.dalvavo.crazy.drawing.R.layout.activity_main);
            sKeys.put("layout/activity_my_paintings_0", com.dalvavo.crazy.drawing.R.layout.activity_my_paintings);
            sKeys.put("layout/activity_painting_details_0", com.dalvavo.crazy.drawing.R.layout.activity_painting_details);
            sKeys.put("layout/activity_palette_0", com.dalvavo.crazy.drawing.R.layout.activity_palette);
        }
    }
}
