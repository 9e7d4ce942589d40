/*
 * Shows a list of homes as RecyclerView rows, each with a radio button, name, address, an add-room
 * control and two groups of room tags, one built from the home's user rooms and one from its
 * recommended rooms. The adapter keeps one selected home index and at most one selected room
 * index, in either the user or the recommended group, and choosing a home clears both room
 * indices. Binding a row first packs its room tags into rows by a fixed tag width, then lays them
 * out with margins and styles each tag by comparing its encoded tag string with the selection.
 * Taps on the radio button, address, tags and add-room control update that state and are forwarded
 * to an OnItemClickListener, which must be set before any of them fire.
 */
package com.huawei.hilink.framework.deviceaddui.adapter;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.huawei.hilink.framework.deviceaddui.entity.AddDeviceLocationEntity;
import com.huawei.hilink.framework.deviceaddui.entity.ShowRoomEntity;
import com.huawei.hilink.framework.fa.R;
import com.huawei.hilink.framework.fa.utils.FaUtils;
import com.huawei.hilink.framework.iotplatform.CountryManager;
import com.huawei.hilink.framework.iotplatform.activity.FlowTagGroup;
import com.huawei.hilink.framework.controlcenter.util.ClickUtil;
import com.huawei.hilink.framework.iotplatform.utils.ToastUtil;
import com.huawei.iotplatform.appcommon.base.openapi.log.Log;
import com.huawei.iotplatform.appcommon.base.openapi.utils.DensityUtils;
import com.huawei.iotplatform.appcommon.base.openapi.utils.DensityUtilsBase;
import com.huawei.uikit.hwradiobutton.widget.HwRadioButton;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import unnamed.ArithmeticUtil;
import unnamed.ColorResolver;
import unnamed.DeviceEnvironment;
import androidx.annotation.NonNull;

/**
 * Selection is held as indices into entities, so replacing or reordering the list through update
 * or init leaves the three indices pointing at whatever now sits at those positions.
 */
public class AddDeviceLocationAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public static final int MARGIN_ZERO = 0;
    public static final int TAG_MARGIN_DP = 8;
    public static final int PHONE_COLUMNS = 4;
    /**
     * Room cap per home: adding is refused once user rooms plus recommended rooms plus one reaches
     * 64, that is, when 63 rooms already exist.
     */
    public static final int ROOM_LIMIT = 64;
    public static final int PHONE_TAG_COLUMNS = 3;
    public static final int PAD_LANDSCAPE_COLUMNS = 7;
    public static final int PAD_COLUMNS = 4;
    public static final float SELECTED_MIN_HEIGHT_DP = 72.0F;
    public static final float UNSELECTED_MIN_HEIGHT_DP = 56.0F;
    /**
     * Width in dp held back from the dialog content width before the rest is split among
     * PHONE_TAG_COLUMNS tags on phones.
     */
    public static final int RESERVED_WIDTH_DP = 64;
    public static final float DISABLED_ALPHA = 0.38F;
    public static final int ROW_START = 0;
    public static final int ROW_STEP = 1;
    public static final int ROW_COLUMNS_DEFAULT = 4;
    public static final int SINGLE_ROW_COUNT = 1;
    public static final int NO_SELECTION = -1;
    public static final int TAG_SPACING_DP = 8;
    public static final float FULL_ALPHA = 1.0F;
    public static final String TAG = "AddDeviceLocationAdapter";
    /**
     * Held by reference, so the single-item update and insert write into the caller's list as
     * well.
     */
    public List<AddDeviceLocationEntity> entities;
    public Context context;
    /**
     * -1 means no home is selected; any other value is compared with the bound position in
     * onBindViewHolder.
     */
    public int selectedHomeIndex = -1;
    /**
     * At most one of the two room indices differs from -1 at a time, because every method that
     * sets one resets the other. Each is an index into the selected home's recommended or user
     * room list.
     */
    public int selectedRecommendRoomIndex = -1;
    public int selectedUserRoomIndex = -1;
    /**
     * Dereferenced directly by the click handlers, so it has to be set through
     * setOnItemClickListener before any row is tapped.
     */
    public OnItemClickListener itemClickListener;

    /**
     * Used for dp conversions and inflation until onCreateViewHolder replaces it with the
     * RecyclerView's context.
     */
    public AddDeviceLocationAdapter(final Context context) {
        this.context = context;
    }

    /**
     * 选择了家庭
     *
     * @param index 位置
     */
    public void setSelectedHome(int index) {
        // The old index is captured so that the posted refresh can redraw the row being
        // deselected.
        final int previousIndex = this.selectedHomeIndex;
        this.selectedHomeIndex = index;
        // Both room indices are reset because a room index belongs to the lists of the previously
        // selected home.
        this.selectedRecommendRoomIndex = -1;
        this.selectedUserRoomIndex = -1;
        // Posting moves the notify out of the current call, as notifying while RecyclerView is
        // binding is not allowed.
        new Handler(Looper.getMainLooper()).post(() -> refreshSelection(previousIndex, index));
    }

    /**
     * 更新
     *
     * @param entities entities
     */
    public void update(List<AddDeviceLocationEntity> entities) {
        // The selection indices are left as they are while the whole list is rebound.
        this.entities = entities;
        this.notifyDataSetChanged();
    }

    /**
     * 选择了家庭
     *
     * @param homeId homeId
     */
    public void setSelectedHome(String homeId) {
        // Nothing happens on a null or empty list or when no home id matches. TextUtils.equals
        // also lets a null homeId match an entity whose id is null.
        if (entities == null || entities.size() == 0) {
            return;
        }
        for (AddDeviceLocationEntity item : entities) {
            if (item == null) {
                continue;
            }
            if (TextUtils.equals(homeId, item.getHomeId())) {
                // Only the first matching home is selected, through the index overload, which
                // posts the row refresh.
                setSelectedHome(entities.indexOf(item));
                break;
            }
        }
    }

    /**
     * 更新
     *
     * @param position 位置
     * @param entity   entity
     */
    public void update(final int position, AddDeviceLocationEntity entity) {
        if ((entities == null) || (entity == null)) {
            return;
        }
        // Positions out of range are ignored without notice; otherwise only this one row is
        // rebound.
        if ((position >= 0) && (position < entities.size())) {
            entities.set(position, entity);
            this.notifyItemChanged(position);
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Replaces the constructor's context with the parent's, and later tag inflation and dp
        // conversions use it.
        context = parent.getContext();
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.add_device_info_room_item_layout, parent,
                false);
        return new MyHomeViewHolder(view);
    }

    @Override
    public int getItemCount() {
        return entities == null ? 0 : entities.size();
    }

    /**
     * Re-attaches the radio listener that onBindViewHolder removes before setting the checked
     * state, so the programmatic setChecked there never reaches onHomeChecked.
     */
    public final void bindClickListeners(final int position, MyHomeViewHolder holder) {
        MyHomeViewHolder.getAddRoom(holder).setOnClickListener(view -> onRoomAddClick(position, view));
        holder.homeSelector.setOnCheckedChangeListener((buttonView, isChecked) ->
                onHomeChecked(position, buttonView, isChecked));
    }

    /**
     * Builds tags in two passes: addRoomTag first assigns every room to a row in listRows, then
     * layoutRoomRows adds them to the container row by row. A null list returns early and leaves
     * tags from an earlier bind in place, while an empty list clears the container.
     */
    public final void addRoomTags(FlowTagGroup container, List<String> rooms, final int position,
                                  final boolean isUserRoom) {
        if (rooms == null) {
            return;
        }
        int roomLength = rooms.size();
        // Shared by every ShowRoomEntity made in this call, so each addRoomTag appends to the same
        // row structure.
        List<List<TextView>> listRows = new ArrayList<>(10);
        for (int roomIndex = 0; roomIndex < roomLength; roomIndex++) {
            ShowRoomEntity showRoomEntity = new ShowRoomEntity();
            showRoomEntity.setRoomRowList(listRows);
            showRoomEntity.setRoomName(rooms.get(roomIndex));
            showRoomEntity.setPosition(position);
            showRoomEntity.setRoomIndex(roomIndex);
            addRoomTag(container, showRoomEntity, isUserRoom);
        }
        layoutRoomRows(container, listRows);
    }

    /**
     * Outside the CN region the address is hidden and the row shrinks to the 56 dp minimum,
     * overriding what onBindViewHolder chose; inside it this method changes nothing.
     */
    public final void updateAddressVisibility(MyHomeViewHolder holder) {
        if (!CountryManager.getInstance().isCn()) {
            MyHomeViewHolder.getHomeAddress(holder).setVisibility(View.GONE);
            holder.wrapper.setMinimumHeight(DensityUtilsBase.dipToPx(UNSELECTED_MIN_HEIGHT_DP));
        }
    }

    /**
     * The divider is hidden only on the last row, and only outside the CN region; every other row
     * shows it.
     */
    public final void updateDividerVisibility(final int position, MyHomeViewHolder holder) {
        if ((entities != null) &&
                (position == entities.size() - 1) &&
                (!CountryManager.getInstance().isCn())) {
            MyHomeViewHolder.getDivider(holder).setVisibility(View.GONE);
        } else {
            MyHomeViewHolder.getDivider(holder).setVisibility(View.VISIBLE);
        }
    }

    /**
     * Emptying the group first matters because holders are recycled: without removeAllViews a
     * rebind would add this home's tags after those of the home bound earlier.
     */
    public final void layoutRoomRows(FlowTagGroup container, List<List<TextView>> rows) {
        container.clearParams();
        container.removeAllViews();
        final int rowCount = rows.size();
        Log.info(true, TAG, "showRowRoomsIndex = ", rowCount);
        for (int rowIndex = 0; rowIndex < rowCount; rowIndex++) {
            layoutRow(container, rows.get(rowIndex));
        }
    }

    /**
     * Copies the row before reversing it for right-to-left layouts, so the row lists built by
     * addRoomTag keep their order.
     */
    public final void layoutRow(FlowTagGroup container, List<TextView> rowViews) {
        if (rowViews == null) {
            return;
        }
        List<TextView> displayedRows = new ArrayList<>(rowViews);
        if (DensityUtils.isRtl()) {
            Collections.reverse(displayedRows);
        }
        // The 8 dp spacing is converted to pixels because layout margins are set in pixels.
        int spacingPx = DensityUtilsBase.dipToPx(context, TAG_MARGIN_DP);
        for (int index = 0; index < displayedRows.size(); index++) {
            TextView textView = displayedRows.get(index);
            ViewGroup.MarginLayoutParams marginLayoutParams = new ViewGroup.MarginLayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            final String tag = getTagString(textView);
            // Margins go between tags only. In left-to-right mode the last tag gets no right
            // margin, and in right-to-left mode the first tag of the reversed list gets no left
            // margin. For example, three LTR tags get right margins of 8 dp, 8 dp and 0.
            if (!DensityUtils.isRtl()) {
                // Here getLastRowIndex just yields size minus one, the index of the final tag in
                // this row.
                if (index == getLastRowIndex(displayedRows.size())) {
                    marginLayoutParams.rightMargin = MARGIN_ZERO;
                } else {
                    marginLayoutParams.rightMargin = spacingPx;
                }
            } else {
                if (index == 0) {
                    marginLayoutParams.leftMargin = MARGIN_ZERO;
                } else {
                    marginLayoutParams.leftMargin = spacingPx;
                }
            }
            marginLayoutParams.bottomMargin = spacingPx;
            // Styling is applied on every bind, so a changed room selection shows once
            // notifyItemChanged rebinds the row.
            updateRoomTagStyle(textView, tag);
            container.addView(textView, marginLayoutParams);
        }
    }

    /**
     * Chooses the row for the new tag by arithmetic in dp, not by measuring views. On a phone with
     * 360 dp of dialog content the tag width is (360 - 64) / 3 = 98, and the last row counts 106
     * per existing tag. The third tag gives 212 + 98 = 310, which fits under 360 + 8 = 368. The
     * fourth gives 318 + 98 = 416, so it opens a new row.
     */
    public final void addRoomTag(FlowTagGroup container, ShowRoomEntity showRoomEntity, boolean isUserRoom) {
        final List<List<TextView>> rowList = showRoomEntity.getRoomRowList();
        final String roomName = showRoomEntity.getRoomName();
        final int roomIndex = showRoomEntity.getRoomIndex();
        final int position = showRoomEntity.getPosition();
        if (rowList == null) {
            return;
        }
        // Only the last row is a candidate; with no rows yet, index 0 makes getRowAt append the
        // first row.
        int tagLimit = getLastRowIndex(rowList.size());
        List<TextView> currentRow = getRowAt(rowList, tagLimit);
        if (currentRow == null) {
            return;
        }

        TextView roomTextView = createRoomTextView(container, roomName, roomIndex, position, isUserRoom);
        if (roomTextView == null) {
            return;
        }

        int displayWidth = measureRowWidth(container, currentRow);
        Context context = this.context;
        int screenWidth = DensityUtils.pxToDip(
                context, com.huawei.hilink.framework.iotplatform.utils.DensityUtils.getDialogContentWidth(context));
        int tagSpace = getTagWidth(container) + displayWidth;
        // 当前行放不下时换到下一行
        if (tagSpace > screenWidth + TAG_SPACING_DP) {
            // After the increment tagLimit equals rows.size(), so getRowAt appends a fresh row
            // rather than returning an existing one.
            currentRow = getRowAt(rowList, ++tagLimit);
        }
        currentRow.add(roomTextView);
    }

    /**
     * Returns null when the inflated layout root is not a TextView, and addRoomTag then drops the
     * room. The tag string packs the group and index as "1-" or "0-" plus roomIndex; for example,
     * "1-3" marks the fourth user room, and updateRoomTagStyle later splits it.
     */
    public final TextView createRoomTextView(FlowTagGroup container, String roomName, int roomIndex,
                                             final int position, final boolean isUserRoom) {
        View inflate = LayoutInflater.from(context).inflate(R.layout.hand_device_info_setting_layout_room_name_textview,
                null);
        if (!(inflate instanceof TextView)) {
            return null;
        }
        TextView roomTextView = (TextView) inflate;
        // In big-font mode the padding becomes 4 dp at top and bottom and none at the sides.
        if (DensityUtilsBase.isBigFontMode()) {
            roomTextView.setPadding(0, DensityUtilsBase.dipToPx(4.0f), 0, DensityUtilsBase.dipToPx(4.0f));
        }
        // The maximum, minimum and exact width are all set to one dp less than the computed tag
        // width, so every tag has the uniform width that the row arithmetic in addRoomTag assumes.
        roomTextView.setMaxWidth(DensityUtilsBase.dipToPx(context, getTagWidth(container) - 1));
        roomTextView.setMinWidth(DensityUtilsBase.dipToPx(context, getTagWidth(container) - 1));
        roomTextView.setWidth(DensityUtilsBase.dipToPx(context, getTagWidth(container) - 1));
        roomTextView.setText(roomName);
        if (isUserRoom) {
            roomTextView.setTag("1-" + roomIndex);
        } else {
            roomTextView.setTag("0-" + roomIndex);
        }
        roomTextView.setOnClickListener(view ->
                onRoomTagClick(isUserRoom, roomIndex, position, roomName, view));
        return roomTextView;
    }

    /**
     * Counts tags only: each adds the tag width plus TAG_MARGIN_DP in dp whatever its text, and
     * the views are never measured. Three tags of 98 dp give 318.
     */
    public final int measureRowWidth(FlowTagGroup container, List<TextView> rowViews) {
        int totalWidth = 0;
        for (TextView row : rowViews) {
            totalWidth += (getTagWidth(container) + TAG_MARGIN_DP);
        }
        return totalWidth;
    }

    /**
     * Pads, spread screens and pads in landscape use the grid-based width from getDefaultTagWidth.
     * Other devices split the dialog content width, less RESERVED_WIDTH_DP, into three columns.
     * The result is in dp.
     */
    public final int getTagWidth(FlowTagGroup container) {
        if (DensityUtilsBase.isPad() || DensityUtilsBase.isScreenSpreaded(context) ||
                DensityUtilsBase.isPadLandscape(context)) {
            return getDefaultTagWidth(container);
        } else {
            Context context = this.context;
            int contentWidth = DensityUtils.pxToDip(context,
                    com.huawei.hilink.framework.iotplatform.utils.DensityUtils.getDialogContentWidth(context));
            return (contentWidth - RESERVED_WIDTH_DP) / PHONE_TAG_COLUMNS;
        }
    }

    /**
     * 获取布局默认宽度
     *
     * @param container container
     * @return 默认宽度
     */
    public final int getDefaultTagWidth(View container) {
        // Uses the application context from DeviceEnvironment rather than the adapter's context.
        // The container argument is only passed on to the null check in calculateTagWidth.
        Context context = DeviceEnvironment.getAppContext();
        int[] boundary = DensityUtils.getMainLayoutMargin(context, 0, 0, 0);
        int leftConfig = DensityUtils.getGutterByMode(0);
        int colConfig = DensityUtils.getColumns();
        int columnWidth = DensityUtils.getColumnWidth(
                context, DensityUtils.pxToDip(context, boundary[0]), leftConfig, colConfig);
        // In calculateTagWidth, mLeft feeds only the pad landscape formula and mRight feeds only
        // the others.
        int mLeft = ArithmeticUtil.multiplyAdd(leftConfig, 2, columnWidth * 2, 12);
        int mRight = columnWidth + leftConfig + 20;
        return calculateTagWidth(container, mLeft, mRight);
    }

    /**
     * 计算标签宽度
     *
     * @param homeRoomName homeRoomName
     * @param mLeft        mLeft
     * @param mRight       mRight
     * @return 标签宽度
     */
    public final int calculateTagWidth(View homeRoomName, int mLeft, int mRight) {
        // A null view yields a width of 0.
        if (homeRoomName == null) {
            return 0;
        }
        // 获取屏幕整体宽度
        int screenWidth = DensityUtils.pxToDip(context, DensityUtils.getActualScreenWidth(context));

        // Pad portrait and every non-pad device share one four-column formula. For example, an 800
        // dp screen with mRight of 100 gives (800 - 200 - 24) / 4 = 144 dp. Pad landscape instead
        // removes mLeft twice plus 48 dp and divides by 7.
        int fixWidth;
        if (DensityUtilsBase.isPad()) {
            if (DensityUtilsBase.isPadLandscape(context)) {
                fixWidth = (screenWidth - mLeft * 2 - 48) / PAD_LANDSCAPE_COLUMNS;
            } else {
                fixWidth = (screenWidth - mRight * 2 - 24) / PAD_COLUMNS;
            }
        } else {
            fixWidth = (screenWidth - mRight * 2 - 24) / ROW_COLUMNS_DEFAULT;
        }
        return fixWidth;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, final int position) {
        // A position outside the list returns early, leaving the recycled holder showing its
        // previous content.
        AddDeviceLocationEntity entity = getEntity(position);
        if (entity == null) {
            return;
        }
        if (holder instanceof MyHomeViewHolder) {
            MyHomeViewHolder params = (MyHomeViewHolder) holder;
            MyHomeViewHolder.getHomeName(params).setText(entity.getHomeName());
            if (TextUtils.isEmpty(entity.getAddress())) {
                MyHomeViewHolder.getHomeAddress(params).setText(R.string.not_setting_home_address);
            } else {
                // Hyphens and commas become spaces, so "A-B,C" shows as "A B C".
                MyHomeViewHolder.getHomeAddress(params).setText(
                        entity.getAddress().replaceAll("-", " ").replaceAll(",", " "));
            }
            params.homeAddress.setOnClickListener(view -> onAddressClick(position, view));

            // The listener is removed before setChecked so that restoring the checked state during
            // binding does not call onHomeChecked; bindClickListeners attaches it again.
            MyHomeViewHolder.getHomeSelector(params).setOnCheckedChangeListener(null);
            // The room section is shown only on the selected row.
            if (selectedHomeIndex == position) {
                MyHomeViewHolder.getHomeSelector(params).setChecked(true);
                MyHomeViewHolder.getRoomWrap(params).setVisibility(View.VISIBLE);
                MyHomeViewHolder.getHomeAddress(params).setVisibility(View.VISIBLE);
                MyHomeViewHolder.getWrapper(params).setMinimumHeight(DensityUtilsBase.dipToPx(SELECTED_MIN_HEIGHT_DP));
            } else {
                MyHomeViewHolder.getHomeSelector(params).setChecked(false);
                MyHomeViewHolder.getRoomWrap(params).setVisibility(View.GONE);
            }
            // The decision rests on the displayed text matching the not-set string, and it
            // overrides the visibility and height set just above, so a selected home without an
            // address still ends at 56 dp.
            if (TextUtils.equals(params.homeAddress.getText(),
                    FaUtils.getString(R.string.not_setting_home_address))) {
                MyHomeViewHolder.getHomeAddress(params).setVisibility(View.GONE);
                MyHomeViewHolder.getWrapper(params).setMinimumHeight(DensityUtilsBase.dipToPx(UNSELECTED_MIN_HEIGHT_DP));
            } else {
                MyHomeViewHolder.getHomeAddress(params).setVisibility(View.VISIBLE);
                MyHomeViewHolder.getWrapper(params).setMinimumHeight(DensityUtilsBase.dipToPx(SELECTED_MIN_HEIGHT_DP));
            }
            // User rooms go into the deviceRoomInfoList group and recommended rooms into
            // userRoomInfoList. Each group is paired with the heading that
            // updateRoomGroupVisibility toggles alongside it.
            FlowTagGroup userFlow = MyHomeViewHolder.getDeviceRoomInfoList(params);
            FlowTagGroup recommendFlow = MyHomeViewHolder.getUserRoomInfoList(params);
            updateRoomGroupVisibility(entity, params, userFlow, recommendFlow);
            addRoomTags(userFlow, entity.getUserRoomList(), position, true);
            addRoomTags(recommendFlow, entity.getRecommendRoomList(), position, false);
            // Runs after setChecked above, so the re-attached radio listener only sees later
            // changes.
            bindClickListeners(position, params);
            updateDividerVisibility(position, params);
            // Runs after the address branches above, so outside the CN region the address ends
            // hidden whatever they chose.
            updateAddressVisibility(params);
            updateAddRoomAlpha(entity, params);
        }
    }

    /**
     * Dims the add-room control to 0.38 alpha at the room cap and restores full alpha below it. If
     * either list is null, the alpha stays as the recycled view had it. For example, 40 user rooms
     * and 23 recommended rooms give 40 + 23 + 1 = 64, which reaches ROOM_LIMIT.
     */
    public final void updateAddRoomAlpha(AddDeviceLocationEntity entity, MyHomeViewHolder holder) {
        if (entity.getUserRoomList() == null || entity.getRecommendRoomList() == null) {
            return;
        }
        int userRoomSize = entity.getUserRoomList().size();
        int recommendRoomSize = entity.getRecommendRoomList().size();
        boolean isOverLimit = (userRoomSize + recommendRoomSize + 1) >= ROOM_LIMIT;
        if (isOverLimit) {
            MyHomeViewHolder.getAddRoom(holder).setAlpha(DISABLED_ALPHA);
        } else {
            MyHomeViewHolder.getAddRoom(holder).setAlpha(FULL_ALPHA);
        }
    }

    /**
     * Logs a warning and returns null for a missing list or a position outside it, and callers
     * treat null as nothing to do.
     */
    public final AddDeviceLocationEntity getEntity(final int position) {
        if (entities == null || position < 0 || position >= entities.size()) {
            Log.warn(true, TAG, "HomeInfoDetail param error");
            return null;
        }
        return entities.get(position);
    }

    /**
     * Maps a count to the last valid index, clamping at 0: 3 gives 2, while 0 and 1 both give 0.
     */
    public final int getLastRowIndex(final int idx) {
        if (idx >= 1) {
            return idx - 1;
        } else {
            return 0;
        }
    }

    /**
     * Applies the same rule as updateAddRoomAlpha but also shows a toast at the cap. A null entity
     * or room list also blocks adding, without a toast.
     */
    public final boolean canAddRoom(final int position) {
        AddDeviceLocationEntity entity = getEntity(position);
        if (entity == null || entity.getUserRoomList() == null || entity.getRecommendRoomList() == null) {
            return false;
        }
        int userRoomSize = entity.getUserRoomList().size();
        int recommendRoomSize = entity.getRecommendRoomList().size();
        if ((userRoomSize + recommendRoomSize + 1) >= ROOM_LIMIT) {
            ToastUtil.showShortToast(R.string.deviceadd_ui_sdk_rooms_num_reached_upper_limit);
            return false;
        }
        return true;
    }

    /**
     * 初始化
     *
     * @param entityList entityList
     */
    public void init(List<AddDeviceLocationEntity> entityList) {
        // Stores the list without any notify call, so the RecyclerView is not told about the
        // change.
        entities = entityList;
    }

    /**
     * 插入
     *
     * @param entity entity
     */
    public void insert(AddDeviceLocationEntity entity) {
        // The old selection is redrawn so its radio button clears, and the appended or already
        // listed home becomes the selected row. Both room indices are cleared.
        if ((entities == null) || (entity == null)) {
            return;
        }
        int previousIndex = selectedHomeIndex;
        if ((previousIndex >= 0) && (previousIndex < entities.size())) {
            this.notifyItemChanged(previousIndex);
        }
        // contains and indexOf rely on the entity's equals, so an equal home already listed is
        // selected in place instead of being added twice.
        boolean isAdded = !entities.contains(entity);
        if (isAdded) {
            entities.add(entity);
        }
        selectedHomeIndex = isAdded ? entities.size() - 1 : entities.indexOf(entity);
        selectedRecommendRoomIndex = -1;
        selectedUserRoomIndex = -1;
        if (selectedHomeIndex >= 0) {
            if (isAdded) {
                this.notifyItemInserted(selectedHomeIndex);
            } else {
                this.notifyItemChanged(selectedHomeIndex);
            }
        }
    }

    /**
     * Returns the row at rowIndex if it exists. Any other index, negative or too large, appends a
     * new empty row at the end and returns that.
     */
    public final List<TextView> getRowAt(List<List<TextView>> rows, int rowIndex) {
        if ((rowIndex >= 0) && (rowIndex < rows.size())) {
            return rows.get(rowIndex);
        }
        List<TextView> newRow = new ArrayList<>();
        rows.add(newRow);
        return newRow;
    }

    /**
     * A tag that is not a String becomes an empty string.
     */
    public final String getTagString(TextView textView) {
        Object tag = textView.getTag();
        if (tag instanceof String) {
            return (String) tag;
        }
        return "";
    }

    /**
     * 设置点击事件
     *
     * @param listener OnItemClickListener
     */
    public void setOnItemClickListener(OnItemClickListener listener) {
        itemClickListener = listener;
    }

    /**
     * 选择房间
     *
     * @param roomIndex  roomIndex
     * @param userRoomed userRoomed
     */
    public void setSelectRoom(int roomIndex, boolean userRoomed) {
        // Unlike onRoomTagClick, this only changes state: no row is notified, so the caller must
        // refresh for the tag style to change.
        if (userRoomed) {
            selectedUserRoomIndex = roomIndex;
            selectedRecommendRoomIndex = -1;
        } else {
            selectedRecommendRoomIndex = roomIndex;
            selectedUserRoomIndex = -1;
        }
    }

    /**
     * Updates the room selection, then asks for the home's row to be rebound so its tags are
     * restyled, and only then tells the listener about the choice.
     */
    public final void onRoomTagClick(final boolean isUserRoom, final int roomIndex,
                                     final int position, final String roomName, View view) {
        if (isUserRoom) {
            selectedUserRoomIndex = roomIndex;
            selectedRecommendRoomIndex = -1;
        } else {
            selectedRecommendRoomIndex = roomIndex;
            selectedUserRoomIndex = -1;
        }
        notifyItemChanged(position);
        itemClickListener.onRoomSelect(view, position, roomName, roomIndex);
    }

    /**
     * changeType is the adapter position captured when the row was bound.
     */
    public final void onAddressClick(int changeType, View view) {
        itemClickListener.onHomeAddressClick(view, changeType);
    }

    public final void onRoomAddClick(int changeType, View view) {
        // Taps that ClickUtil judges a fast double click, with 800L passed as its argument, are
        // ignored before the room cap is checked.
        if (ClickUtil.isFastDoubleClick(800L)) {
            return;
        }
        if (!canAddRoom(changeType)) {
            return;
        }
        itemClickListener.onRoomAdd(view, changeType);
    }

    /**
     * Only the checked event is acted on. The listener is told first, always with true, and then
     * setSelectedHome posts the refresh that unchecks the previous row.
     */
    public final void onHomeChecked(int changeType, CompoundButton buttonView, boolean isChecked) {
        if (!isChecked) {
            return;
        }
        itemClickListener.onHomeSelect(changeType, true);
        setSelectedHome(changeType);
    }

    /**
     * NO_SELECTION skips the previous row when no home was selected before. If both indices are
     * equal, the row is notified twice.
     */
    public final void refreshSelection(int previousIndex, int currentIndex) {
        if (previousIndex != NO_SELECTION) {
            this.notifyItemChanged(previousIndex);
        }
        this.notifyItemChanged(currentIndex);
    }

    /**
     * Parses the "group-index" string from createRoomTextView. Group "1" is compared with
     * selectedUserRoomIndex and any other group with selectedRecommendRoomIndex; for example,
     * "0-2" with selectedRecommendRoomIndex 2 gets the clicked background. Only the background
     * differs between states, since every branch sets the same primary text color. A non-numeric
     * index is logged and leaves the view's style unchanged.
     */
    public final void updateRoomTagStyle(TextView textView, String tag) {
        try {
            String[] tagParts = tag.split("-");
            if (TextUtils.equals(tagParts[0], "1")) {
                if (Integer.parseInt(tagParts[1]) == selectedUserRoomIndex) {
                    textView.setBackgroundResource(R.drawable.add_device_room_item_click);
                    textView.setTextColor(ColorResolver.getColor(context, R.color.emui_color_text_primary));
                } else {
                    textView.setBackgroundResource(R.drawable.add_device_room_item_not_click);
                    textView.setTextColor(ColorResolver.getColor(context, R.color.emui_color_text_primary));
                }
            } else {
                if (Integer.parseInt(tagParts[1]) == selectedRecommendRoomIndex) {
                    textView.setBackgroundResource(R.drawable.add_device_room_item_click);
                    textView.setTextColor(ColorResolver.getColor(context, R.color.emui_color_text_primary));
                } else {
                    textView.setBackgroundResource(R.drawable.add_device_room_item_not_click);
                    textView.setTextColor(ColorResolver.getColor(context, R.color.emui_color_text_primary));
                }
            }
        } catch (NumberFormatException exception) {
            Log.error(true, TAG, "showRowRooms NumberFormatException");
        }
    }

    /**
     * Each room group and its heading are hidden together when the list is null or empty, and
     * shown otherwise.
     */
    public final void updateRoomGroupVisibility(AddDeviceLocationEntity entity, MyHomeViewHolder holder,
                                                FlowTagGroup userFlow, FlowTagGroup recommendFlow) {
        if (entity.getUserRoomList() == null || entity.getUserRoomList().isEmpty()) {
            MyHomeViewHolder.getRetainRoom(holder).setVisibility(View.GONE);
            userFlow.setVisibility(View.GONE);
        } else {
            MyHomeViewHolder.getRetainRoom(holder).setVisibility(View.VISIBLE);
            userFlow.setVisibility(View.VISIBLE);
        }
        if (entity.getRecommendRoomList() == null || entity.getRecommendRoomList().isEmpty()) {
            MyHomeViewHolder.getRecommendRoom(holder).setVisibility(View.GONE);
            recommendFlow.setVisibility(View.GONE);
        } else {
            MyHomeViewHolder.getRecommendRoom(holder).setVisibility(View.VISIBLE);
            recommendFlow.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Looks up the row's views once per inflation; the static getters only return these fields.
     */
    public static class MyHomeViewHolder extends RecyclerView.ViewHolder {
        public TextView homeName;
        public TextView homeAddress;
        public HwRadioButton homeSelector;
        public LinearLayout roomWrap;
        public FlowTagGroup deviceRoomInfoList;
        public TextView recommendRoom;
        public FlowTagGroup userRoomInfoList;
        public TextView addRoom;
        public View divider;
        public RelativeLayout wrapper;
        public TextView retainRoom;

        public MyHomeViewHolder(@NonNull View itemView) {
            super(itemView);
            wrapper = itemView.findViewById(R.id.home_name_address_wrapper);
            homeName = itemView.findViewById(R.id.home_name);
            homeAddress = itemView.findViewById(R.id.home_address);
            homeSelector = itemView.findViewById(R.id.home_selector);
            roomWrap = itemView.findViewById(R.id.add_device_location_setting_wrap);
            retainRoom = itemView.findViewById(R.id.retain_room);
            deviceRoomInfoList = itemView.findViewById(R.id.device_room_info_list);
            recommendRoom = itemView.findViewById(R.id.recommend_room);
            userRoomInfoList = itemView.findViewById(R.id.user_device_room_info_list);
            addRoom = itemView.findViewById(R.id.add_room);
            divider = itemView.findViewById(R.id.dialog_list_item_divider);
        }

        public static TextView getHomeName(MyHomeViewHolder viewHolder) {
            return viewHolder.homeName;
        }

        public static TextView getHomeAddress(MyHomeViewHolder viewHolder) {
            return viewHolder.homeAddress;
        }

        public static HwRadioButton getHomeSelector(MyHomeViewHolder viewHolder) {
            return viewHolder.homeSelector;
        }

        public static LinearLayout getRoomWrap(MyHomeViewHolder viewHolder) {
            return viewHolder.roomWrap;
        }

        public static RelativeLayout getWrapper(MyHomeViewHolder viewHolder) {
            return viewHolder.wrapper;
        }

        public static FlowTagGroup getDeviceRoomInfoList(MyHomeViewHolder viewHolder) {
            return viewHolder.deviceRoomInfoList;
        }

        public static FlowTagGroup getUserRoomInfoList(MyHomeViewHolder viewHolder) {
            return viewHolder.userRoomInfoList;
        }

        public static TextView getAddRoom(MyHomeViewHolder viewHolder) {
            return viewHolder.addRoom;
        }

        public static View getDivider(MyHomeViewHolder viewHolder) {
            return viewHolder.divider;
        }

        public static TextView getRecommendRoom(MyHomeViewHolder viewHolder) {
            return viewHolder.recommendRoom;
        }

        public static TextView getRetainRoom(MyHomeViewHolder viewHolder) {
            return viewHolder.retainRoom;
        }
    }

    /**
     * The adapter calls these from its tap handlers: on an address tap, when a radio button
     * becomes checked (with add always true), on a room tag tap after the selection is updated,
     * and on an add-room tap that passed the debounce and room cap checks.
     */
    public interface OnItemClickListener {
        /**
         * 管理位置点击
         *
         * @param view     view
         * @param position position
         */
        void onHomeAddressClick(View view, int position);

        /**
         * 家庭选中
         *
         * @param position 位置
         * @param add      add
         */
        void onHomeSelect(int position, boolean add);

        /**
         * 房间选中
         *
         * @param view      view
         * @param position  家庭位置
         * @param roomName  roomName
         * @param roomIndex 房间位置
         */
        void onRoomSelect(View view, int position, String roomName, int roomIndex);

        /**
         * 房间添加
         *
         * @param view     view
         * @param position position
         */
        void onRoomAdd(View view, int position);
    }
}
