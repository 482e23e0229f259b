/*
 * Bottom-sheet picker for a three-level area hierarchy, built from three linked WheelPicker
 * columns that slide in and out over 300 ms. setAddress fills the first column with the given list
 * and seeds the second and third columns from its first entry's children. Choosing an entry in a
 * higher column refills every column below it and resets them to index 0. posit, childPos and
 * threePos hold the selection at each level, and the confirm button reads the names and id through
 * those three indices.
 */
package com.hospital.osdoctor.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.animation.Animation;
import android.widget.TextView;

import com.aigestudio.wheelpicker.WheelPicker;
import com.blankj.utilcode.util.ObjectUtils;
import com.hospital.osdoctor.R;
import com.hospital.osdoctor.appui.login.bean.Area;

import java.util.List;

import razerdp.basepopup.BasePopupWindow;

/**
 * 地址弹窗
 */
public class AddressPop extends BasePopupWindow {
    private TextView whe_ok;
    private WheelPicker whe_adrs, whe_adrs_child, whe_adrs_three;
    /**
     * Selected index at level one, two and three; each is reset whenever a column above it
     * changes, so it stays inside the refilled list.
     */
    private int posit, childPos, threePos;
    private OnAddressListener onAddressListener;

    public AddressPop(Context context) {
        super(context);
        setPopupGravity(Gravity.BOTTOM);/*设置弹窗位置*/
        byViewId();
    }

    /**
     * Must be called before showing, because the confirm listener is bound in onData. The list and
     * the first child list reached from it must be non-empty, since get(0) is called on them and
     * throws on an empty list.
     */
    public AddressPop setAddress(List<Area> list) {
        onData(list);
        return this;
    }

    @Override
    public View onCreateContentView() {
        return createPopupById(R.layout.location_pop_layout);
    }

    @Override
    protected Animation onCreateShowAnimation() {
        return getTranslateVerticalAnimation(1, 0, 300);
    }

    @Override
    protected Animation onCreateDismissAnimation() {
        return getTranslateVerticalAnimation(0, 1, 300);
    }

    private void byViewId() {
        TextView whe_cle = findViewById(R.id.whe_cle);
        whe_ok = findViewById(R.id.whe_ok);
        whe_adrs = findViewById(R.id.whe_adrs);
        whe_adrs_child = findViewById(R.id.whe_adrs_child);
        whe_adrs_three = findViewById(R.id.whe_adrs_three);
        whe_cle.setOnClickListener(view -> dismiss());
    }

    @SuppressLint("CheckResult")
    private void onData(List<Area> list) {
        whe_adrs.setData(list);
        posit = whe_adrs.getCurrentItemPosition();
        // The lambda parameter shadows the field, hence this.posit. Example: picking index 2
        // refills column two with list.get(2)'s children and column three with that entry's first
        // child's children, leaving childPos and threePos at 0.
        whe_adrs.setOnItemSelectedListener((picker, item, posit) -> {
            this.posit = posit;
            Area area = list.get(posit);
            whe_adrs_child.setData(area.getChildsArea());
            whe_adrs_child.setSelectedItemPosition(0);
            childPos = whe_adrs_child.getSelectedItemPosition();

            Area firstChild = area.getChildsArea().get(0);
            whe_adrs_three.setData(firstChild.getChildsArea());
            whe_adrs_three.setSelectedItemPosition(0);
            threePos = whe_adrs_three.getSelectedItemPosition();
        });

        whe_adrs_child.setData(list.get(0).getChildsArea());
        childPos = whe_adrs_child.getCurrentItemPosition();
        whe_adrs_child.setOnItemSelectedListener((picker, item, position) -> {
            childPos = position;
            // Looks the entry up through the current level-one index, so the second column's
            // position always refers to the list it was filled from.
            Area area = list.get(posit).getChildsArea().get(position);
            if (!ObjectUtils.isEmpty(area)) {
                whe_adrs_three.setData(area.getChildsArea());
                whe_adrs_three.setSelectedItemPosition(0);
                threePos = whe_adrs_three.getSelectedItemPosition();
            }
        });

        Area firstChild = list.get(0).getChildsArea().get(0);
        whe_adrs_three.setData(firstChild.getChildsArea());
        threePos = whe_adrs_three.getCurrentItemPosition();
        whe_adrs_three.setOnItemSelectedListener((picker, item, position) -> {
            threePos = position;
        });

        // All three names, the full name and the id come from the path
        // list[posit][childPos][threePos]. Full name and id belong to the third-level entry only.
        whe_ok.setOnClickListener(view -> {
            dismiss();
            if (onAddressListener != null) {
                onAddressListener.onCallback(
                        list.get(posit).getName(),
                        list.get(posit).getChildsArea().get(childPos).getName(),
                        list.get(posit).getChildsArea().get(childPos).getChildsArea().get(threePos).getName(),
                        list.get(posit).getChildsArea().get(childPos).getChildsArea().get(threePos).getFullName(),
                        list.get(posit).getChildsArea().get(childPos).getChildsArea().get(threePos).getId()
                );
            }
        });
    }

    public void setOnAddressListener(OnAddressListener onAddressListener) {
        this.onAddressListener = onAddressListener;
    }

    public interface OnAddressListener {
        void onCallback(String name, String childName, String threeName, String fullName, int id);
    }
}
