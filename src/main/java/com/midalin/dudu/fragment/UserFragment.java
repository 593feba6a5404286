/*
 * Shows the profile screen by inflating its layout, binding the annotated button and setting a
 * header with an edit label. The button opens the permissions screen and the header's right action
 * opens the profile editor.
 */
package com.midalin.dudu.fragment;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.midalin.dudu.activity.personCenter.EditorUserActivity;
import com.midalin.dudu.activity.personCenter.SetPermissionsActivity;
import com.midalin.dudu.fragment.main.BaseFragment;
import com.fenneren.tbkkd.R;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

@SuppressLint("ResourceAsColor")
public class UserFragment extends BaseFragment implements View.OnClickListener {
    private View mV;

    @ViewInject(R.id.btn_permissionSetting)
    private Button permissions;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mV = inflater.inflate(R.layout.fg_user, null);
        ViewUtils.inject(this, mV);
        setHeader(mV, "", true, "个人信息", "编辑", true);
        // reg() must come after ViewUtils.inject, because permissions stays null until injection
        // fills it.
        reg();
        return mV;
    }

    private void reg() {
        permissions.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_permissionSetting:
                openActivity(SetPermissionsActivity.class);
                break;
        }
    }

    @Override
    protected void rightOnClick(View v) {
        super.rightOnClick(v);
        // Tints the tapped header view pink before opening the editor; nothing in this class
        // restores its colour.
        v.setBackgroundColor(getResources().getColor(R.color.pink));
        openActivity(EditorUserActivity.class);
    }
}
