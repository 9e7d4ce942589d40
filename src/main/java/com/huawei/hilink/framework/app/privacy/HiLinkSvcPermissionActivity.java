/*
 * Shows a list of permission rows with no layout file: onCreate makes a RecyclerView the whole
 * content view, gives it a vertical LinearLayoutManager, and hands PermissionViewAdapter the list
 * from getPermissionInfos. That list is built by resolving title and description string resources
 * through addPermissionInfo, one call per row. Rows appear in the order of those calls.
 */
package com.huawei.hilink.framework.app.privacy;

import android.os.Bundle;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.huawei.hilink.framework.app.R;
import com.huawei.hilink.framework.iotplatform.activity.BaseActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * The permission description opened from the privacy sign texts: one row for each permission the
 * service asks for, with what it is used for.
 */
public class HiLinkSvcPermissionActivity extends BaseActivity {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        RecyclerView recyclerView = new RecyclerView(this);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        // The list is built once here, while the view is created, and the adapter is not kept in a
        // field of this class.
        recyclerView.setAdapter(new PermissionViewAdapter(getPermissionInfos()));
        setContentView(recyclerView);
    }

    /**
     * The same title and description pairs as the oversea sign dialog's permission list.
     */
    public final List<PermissionInfo> getPermissionInfos() {
        // Five rows, in the order of the calls below; several rows may share one description
        // resource.
        List<PermissionInfo> permissionInfos = new ArrayList<>();
        addPermissionInfo(permissionInfos, R.string.oversea_sign_dialog_permission_1,
            R.string.oversea_sign_dialog_permission_des_1);
        addPermissionInfo(permissionInfos, R.string.permission_title, R.string.oversea_sign_dialog_permission_des_2);
        addPermissionInfo(permissionInfos, R.string.oversea_sign_dialog_permission_3,
            R.string.oversea_sign_dialog_permission_des_2);
        addPermissionInfo(permissionInfos, R.string.oversea_sign_dialog_permission_4,
            R.string.oversea_sign_dialog_permission_des_4);
        addPermissionInfo(permissionInfos, R.string.permission_nearby_devices_title,
            R.string.permission_nearby_devices_des);
        return permissionInfos;
    }

    /**
     * Resolves both resource ids to text in the current locale when called, so each row holds
     * strings, not ids; an unknown id makes getString throw Resources.NotFoundException.
     */
    private void addPermissionInfo(List<PermissionInfo> permissionInfos, int nameId, int descId) {
        PermissionInfo permissionInfo = new PermissionInfo();
        permissionInfo.setPermissionName(getString(nameId));
        permissionInfo.setPermissionDesc(getString(descId));
        permissionInfos.add(permissionInfo);
    }
}
