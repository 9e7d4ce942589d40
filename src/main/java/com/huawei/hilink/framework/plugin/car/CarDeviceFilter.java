/*
 * Orders car control-center cards into a four-column grid and records which card keys are shown or
 * hidden. On first use, sortFirstTime splits the cards into scene cards (picked by CarGridFilter),
 * new-safety-seat cards and other device cards, and lays them out with fillSequenceGrids. Later,
 * sortBySequence takes the stored show and hidden key lists, fits in cards that neither list
 * knows, and turns the keys back into grids with buildGridsByKeys. Both paths write the final key
 * lists back into the SequenceOnCarEntity and pass them to ControlCenterManager.storeSequence.
 */
package com.huawei.hilink.framework.plugin.car;

import android.text.TextUtils;

import com.android.systemui.plugins.carqs.CarGridSpan;
import com.android.systemui.plugins.carqs.CarQSGrid;
import com.android.systemui.plugins.carqs.CarQSPlaceHolderGrid;
import com.huawei.hilink.framework.controlcenter.data.cardsequence.SequenceOnCarEntity;
import com.huawei.hilink.framework.controlcenter.util.LogUtil;
import com.huawei.hilink.framework.plugin.manager.ControlCenterManager;

import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;

import unnamed.CarGridFilter;
import unnamed.QsKeyMapper;

public class CarDeviceFilter {
    /**
     * Upper bound on shown slots: it limits device cards in fillSequenceGrids, and sortBySequence
     * sends new devices past this count to the hidden list.
     */
    public static final int MAX_SHOW_COUNT = 16;

    public static final String TAG = "CarDeviceFilter";

    /**
     * Volatile so that the unlocked read in getInstance never sees a partly constructed instance
     * under double-checked locking.
     */
    public static volatile CarDeviceFilter sCarDeviceFilter;

    public static final Object LOCK = new Object();

    /**
     * getInstance
     *
     * @return CarDeviceFilter
     */
    public static CarDeviceFilter getInstance() {
        if (sCarDeviceFilter != null) {
            return sCarDeviceFilter;
        }
        synchronized (LOCK) {
            if (sCarDeviceFilter == null) {
                sCarDeviceFilter = new CarDeviceFilter();
            }
        }
        return sCarDeviceFilter;
    }

    /**
     * spec 顺序显示设备大卡
     *
     * @param list 输入所有card list
     * @param seq 排序对象
     * @return 返回处理后的list
     */
    public List<CarQSGrid> sortFirstTime(List<CarQSGrid> list, SequenceOnCarEntity seq) {
        if (list == null || seq == null) {
            return list;
        }

        // Scene cards come from the original list, while device and seat cards are picked out by
        // splitDeviceCards below.
        List<CarQSGrid> scenes =
            list.stream().filter(new CarGridFilter(0)).collect(Collectors.toList());

        List<CarQSGrid> allDevice = new ArrayList<>();
        List<CarQSGrid> gNewSafetySeats = new ArrayList<>();

        splitDeviceCards(list, allDevice, gNewSafetySeats);

        List<CarQSGrid> sorted = fillSequenceGrids(scenes,
            allDevice, gNewSafetySeats);

        // Seats come before plain devices here, so hidden keys keep that same order after the
        // hidden scene keys.
        List<CarQSGrid> finalCards = new ArrayList<>();
        finalCards.addAll(gNewSafetySeats);
        finalCards.addAll(allDevice);

        // Only the laid-out grids become the show list, placeholders included, so every card that
        // fillSequenceGrids cut off is found by the two filters below and hidden.
        seq.setShowList(sorted.stream().map(new QsKeyMapper(0)).collect(Collectors.toList()));
        List<CarQSGrid> hiddenItems = new ArrayList<>();
        hiddenItems.addAll(scenes.stream()
            .filter(scene -> isGridOutsideList(sorted, scene))
            .collect(Collectors.toList()));
        hiddenItems.addAll(finalCards.stream()
            .filter(it -> isGridMissingFromList(sorted, it))
            .collect(Collectors.toList()));
        seq.setHiddenList(hiddenItems.stream().map(new QsKeyMapper(0)).collect(Collectors.toList()));
        // The returned list has the shown layout first, followed by the hidden cards.
        sorted.addAll(hiddenItems);
        ControlCenterManager.getInstance().storeSequence(seq.getShowList(), seq.getHiddenList(), false);

        return sorted;
    }

    public static boolean isDriverModeSceneCard(CarQSGrid gGrid) {
        return gGrid instanceof DriverModeGrid && ((DriverModeGrid) gGrid).isSceneCard();
    }

    /**
     * Only DriverModeGrid device cards are routed. Scene cards and other grid types are skipped,
     * and both output lists keep input order.
     */
    public final void splitDeviceCards(List<CarQSGrid> list, List<CarQSGrid> allDevice,
        List<CarQSGrid> gNewSafetySeats) {
        for (CarQSGrid gGrid : list) {
            if (!(gGrid instanceof DriverModeGrid)) {
                continue;
            }
            if (!((DriverModeGrid) gGrid).isDeviceCard()) {
                continue;
            }
            if (((DriverModeGrid) gGrid).isNewSafetySeat()) {
                // 将安全换新座椅卡片放置到第一行
                gNewSafetySeats.add(gGrid);
            } else {
                // 将普通设备加入列表
                allDevice.add(gGrid);
            }
        }
    }

    /**
     * Rows are four slots wide. Seats fill the first rows, and any gap left in the last seat row
     * is filled with the first devices. Each scene then starts a group with up to two devices.
     * Example: 2 seats, 3 scenes, 10 devices gives seats, d0, d1 (sceneStartLine 1, deviceStartPos
     * 2), sceneShowCount min(3, 3) = 3, deviceEndPos min(10, 16-2-3) = 10, then s0 d2 d3 s1 d4 d5
     * s2 d6 d7, then d8 d9, for 15 entries.
     */
    public final List<CarQSGrid> fillSequenceGrids(List<CarQSGrid> scenes, List<CarQSGrid> allDevice,
        List<CarQSGrid> gNewSafetySeats) {
        List<CarQSGrid> sorted = new ArrayList<>();
        sorted.addAll(gNewSafetySeats);
        // 安全换新卡片排成第一行，剩余设备卡可以填补空位
        int sceneStartPos = gNewSafetySeats.size();
        int sceneStartLine = sceneStartPos / 4;    // 从第几行开始上报小卡
        int unusedPlheds = 4 - sceneStartPos % 4;  // 安全换新所在行的空位数
        int deviceStartPos = 0;                    // 设备卡从第几个位置开始上报
        // With zero or a multiple of four seats, unusedPlheds is 4, so no device is pulled forward
        // and scenes start right after the seat rows.
        if (unusedPlheds < 4) {
            sceneStartLine += 1;
            for (int i = 0; i < allDevice.size(); i++) {
                if (unusedPlheds <= 0) {
                    break;
                }
                sorted.add(allDevice.get(i));
                unusedPlheds -= 1;
                deviceStartPos = i + 1;
            }
        }

        // At most one scene per remaining row out of four, clamped to zero once seats fill every
        // row.
        int sceneShowCount = Math.min(scenes.size(), 4 - sceneStartLine < 0 ? 0 : 4 - sceneStartLine);
        int deviceEndPos = Math.min(allDevice.size(), MAX_SHOW_COUNT - gNewSafetySeats.size() - sceneShowCount < 0
            ? 0 : MAX_SHOW_COUNT - gNewSafetySeats.size() - sceneShowCount);
        LogUtil.info(TAG, "deviceEndPos is", deviceEndPos);

        int i = 0;
        int j = deviceStartPos;
        while (i < sceneShowCount && j < deviceEndPos) {
            sorted.add(scenes.get(i++));
            sorted.add(allDevice.get(j++));
            if (j < deviceEndPos) {
                sorted.add(allDevice.get(j++));
            }
        }
        // Devices ran out before all scenes were placed: pad the current row with placeholders
        // until the size is a multiple of four, so each remaining scene starts a row.
        while (i < sceneShowCount) {
            // 小卡只放在每行开头，其余位置用占位卡补齐
            if (sorted.size() % 4 != 0) {
                sorted.add(new CarQSPlaceHolderGrid(CarGridSpan.SPAN_1X2));
            } else {
                sorted.add(scenes.get(i++));
            }
        }
        // Devices left after the scenes are used up are appended up to deviceEndPos and never
        // shown past that bound.
        while (j < deviceEndPos) {
            sorted.add(allDevice.get(j++));
        }
        return sorted;
    }

    /**
     * spec 显示下发的顺序列表的卡片
     *
     * @param list 原始设备列表
     * @return 返回处理后的列表
     */
    public List<CarQSGrid> sortBySequence(List<CarQSGrid> list, SequenceOnCarEntity seq) {
        if (list == null || seq == null) {
            return list;
        }
        // Keys from the stored list: placeholders appear as "PLACEHOLDER1", and keys of cards no
        // longer in the input become free slots for new devices below.
        List<String> showList = seq.getShowList();
        final List<String> rawCardKeys = list.stream().map(new QsKeyMapper(0)).collect(Collectors.toList());

        List<CarQSGrid> gSeats = new ArrayList<>();
        List<CarQSGrid> newDevices = new ArrayList<>();
        splitHiddenGrids(list, seq, gSeats, newDevices);

        LogUtil.info(TAG, "sortBySequence newDevices size is ", newDevices.size(),
            " new safety seat size : ", gSeats);

        // 处理安全换新卡片
        if (gSeats.size() > 0) {
            List<CarQSGrid> gScenes = new ArrayList<>();
            List<CarQSGrid> allDevice = new ArrayList<>();
            splitSceneGrids(list, showList, gScenes, allDevice);
            showList = collectShowKeys(gScenes, allDevice, gSeats);
            List<String> newHidden = collectKeysNotIn(gScenes, allDevice,
                showList);
            seq.setShowList(showList);
            seq.getHiddenList().addAll(newHidden);
        }

        int i = 0;
        int j = 0;
        // First pass: each free slot in the show list, in order, is taken by the next new device,
        // and i ends at the last slot examined.
        while (i < showList.size() && j < newDevices.size()) {
            if (TextUtils.equals(showList.get(i), "PLACEHOLDER1")
                || !rawCardKeys.contains(showList.get(i))) {
                showList.set(i, newDevices.get(j++).getQSKey());
            }
            i += 1;
        }

        // 超过规定显示数量的卡放到隐藏列表
        final List<String> hiddenList = seq.getHiddenList();
        // New devices left over are appended to the show list while i is below MAX_SHOW_COUNT and
        // go to the hidden list after that.
        while (j < newDevices.size()) {
            if (i < MAX_SHOW_COUNT) {
                showList.add(newDevices.get(j++).getQSKey());
                i += 1;
            } else {
                hiddenList.add(newDevices.get(j++).getQSKey());
            }
        }

        // 返回信息由显示信息+隐藏信息组合
        List<String> allUids = new ArrayList<>();
        allUids.addAll(showList);
        allUids.addAll(hiddenList);

        ControlCenterManager.getInstance().storeSequence(showList, hiddenList, false);
        // The shown keys and then the hidden keys are turned back into grids in that order.
        return buildGridsByKeys(allUids, list);
    }

    /**
     * A card counts as new only if its key is in neither the show list nor the hidden list. Null
     * entries are skipped, and new seat cards are kept apart from all other new cards.
     */
    public final void splitHiddenGrids(List<CarQSGrid> list, SequenceOnCarEntity seq, List<CarQSGrid> gSeats,
        List<CarQSGrid> newDevices) {
        final List<String> showList = seq.getShowList();
        for (CarQSGrid r : list) {
            if (r == null) {
                continue;
            }
            if (showList.contains(r.getQSKey())) {
                continue;
            }

            if (seq.getHiddenList().contains(r.getQSKey())) {
                continue;
            }
            if (r instanceof DriverModeGrid && ((DriverModeGrid) r).isNewSafetySeat()) {
                gSeats.add(r);
            } else {
                newDevices.add(r);
            }
        }
    }

    /**
     * Walks the stored show keys in order and finds the first input grid with each key. Keys with
     * no match, or whose grid is not a DriverModeGrid, are dropped, so placeholders never reach
     * gScenes or allDevice.
     */
    public final void splitSceneGrids(List<CarQSGrid> list, List<String> serverShowList, List<CarQSGrid> gScenes,
        List<CarQSGrid> allDevice) {
        for (String key : serverShowList) {
            CarQSGrid data = list.stream().filter(it -> isSameQsKeyOf(key, it))
                .findAny().orElse(null);
            if (!(data instanceof DriverModeGrid)) {
                continue;
            }
            if (((DriverModeGrid) data).isSceneCard()) {
                gScenes.add(data);
            } else {
                allDevice.add(data);
            }
        }
    }

    /**
     * Scene keys come before device keys in the result, each in stored order, whenever the rebuilt
     * show list lacks them.
     */
    public final List<String> collectKeysNotIn(List<CarQSGrid> gScenes, List<CarQSGrid> allDevice,
        List<String> newCardList) {
        List<CarQSGrid> newHidden = new ArrayList<>();
        newHidden.addAll(gScenes);
        newHidden.addAll(allDevice);
        return newHidden.stream().filter(it -> isQsKeyMissing(newCardList, it))
            .map(new QsKeyMapper(0)).collect(Collectors.toList());
    }

    public final List<String> collectShowKeys(List<CarQSGrid> gScenes, List<CarQSGrid> allDevice,
        List<CarQSGrid> gSeats) {
        return fillSequenceGrids(gScenes, allDevice,
            gSeats).stream().map(new QsKeyMapper(0)).collect(Collectors.toList());
    }

    /**
     * Each "PLACEHOLDER1" key, and each key with no matching grid in the list, becomes a new 1x2
     * placeholder, so the output has exactly one grid per key.
     */
    public final List<CarQSGrid> buildGridsByKeys(List<String> uids, List<CarQSGrid> list) {
        List<CarQSGrid> all = new ArrayList<>();
        for (int i = 0; i < uids.size(); i++) {
            String qsKey = uids.get(i);
            if (TextUtils.equals(qsKey, "PLACEHOLDER1")) {
                all.add(new CarQSPlaceHolderGrid(CarGridSpan.SPAN_1X2));
                continue;
            }
            CarQSGrid qsGrid = list.stream().filter(it -> isSameQsKey(qsKey, it))
                .findAny().orElse(null);
            if (qsGrid == null) {
                qsGrid = new CarQSPlaceHolderGrid(CarGridSpan.SPAN_1X2);
            }
            all.add(qsGrid);
        }
        return all;
    }

    public static boolean isSameQsKey(String qsKey, CarQSGrid grid) {
        return grid == null ? false
            : TextUtils.equals(grid.getQSKey(), qsKey);
    }

    public static boolean isQsKeyMissing(List<String> uids, CarQSGrid grid) {
        return !uids.contains(grid.getQSKey());
    }

    /**
     * Uses List.contains, so matching is by the grid's equals rather than by key.
     */
    public static boolean isGridOutsideList(List<CarQSGrid> sorted, CarQSGrid grid) {
        return !sorted.contains(grid);
    }

    public static boolean isGridMissingFromList(List<CarQSGrid> sorted, CarQSGrid grid) {
        return !sorted.contains(grid);
    }

    public static boolean isSameQsKeyOf(String key, CarQSGrid grid) {
        return grid == null ? false
            : TextUtils.equals(grid.getQSKey(), key);
    }

    public static boolean isSceneGrid(CarQSGrid grid) {
        return isDriverModeSceneCard(grid);
    }
}
