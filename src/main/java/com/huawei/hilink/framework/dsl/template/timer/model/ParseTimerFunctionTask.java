/*
 * Collects the timer-capable functions of a device from a card layout, running as a Runnable. run
 * walks every group and card, keeps only cards whose id is in the given id list, and hands each
 * one to parseCard. A reversal card becomes one switch item under "functionSwitch". An enum card
 * becomes one item per usable enum action under "functionMode". Both go through addFunction or
 * addFunctions into the shared map. The callback should be set before run; when run finishes
 * uncancelled, the callback receives the map, and the map field is then set to null.
 */
package com.huawei.hilink.framework.dsl.template.timer.model;

import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.huawei.hilink.framework.dsl.material.command.Action;
import com.huawei.hilink.framework.dsl.material.command.EnumAction;
import com.huawei.hilink.framework.dsl.material.command.EnumCommand;
import com.huawei.hilink.framework.dsl.material.command.ReversalCommand;
import com.huawei.hilink.framework.dsl.material.view.Card;
import com.huawei.hilink.framework.dsl.material.view.EnumCard;
import com.huawei.hilink.framework.dsl.material.view.Group;
import com.huawei.hilink.framework.dsl.material.view.ReversalCard;
import com.huawei.iotplatform.appcommon.base.openapi.log.Log;
import com.huawei.iotplatform.appcommon.base.openapi.utils.JsonUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Parse timer function thread.
 *
 */

public class ParseTimerFunctionTask implements Runnable {
    /**
     * TAG
     */
    public static final String TAG = "ParseTimerFunctionTask";
    /**
     * Key of the text object in the display content.
     */
    public static final String TEXT_KEY = "text";

    /**
     * Key of the value inside the text object.
     */
    public static final String VALUE_KEY = "value";

    /**
     * Parse result callback.
     */
    public volatile OnParseTimerFunctionCallback mCallback;
    /**
     * Groups to parse.
     */
    public Group[] mGroups;
    /**
     * IDs of the cards to parse.
     */
    public List<String> mCardIds;
    /**
     * Device capability timer.
     *
     * <key, value>
     * <br>key: capability attribute set identification.
     * <br>value: capability item list.
     */
    public ConcurrentHashMap<String, List<FunctionItemModel>> mFunctionMap;

    /**
     * Flag for canceling parsing.
     */
    public volatile boolean mCancelParse = false;

    /**
     * The groups and id list are stored as given. The map capacity of 2 matches the two keys that
     * parseCard writes.
     */
    public ParseTimerFunctionTask(Group[] groups, List<String> cardId) {
        this.mGroups = groups;
        this.mCardIds = cardId;
        mFunctionMap = new ConcurrentHashMap<>(2);
    }

    /**
     * Builds one non-switch item per non-null action that has a displayContent.text.value. Every
     * item shares the command's service and characteristic ids, and its value comes from the
     * action. Returns with nothing added if the task is cancelled, the command is null or it has
     * no actions. Items are appended to the caller's list.
     */
    public final void appendEnumFunctions(EnumCommand command, List<FunctionItemModel> functions) {
        if (mCancelParse) {
            return;
        }
        if (null == command) {
            return;
        }
        // Service ID of the enumeration command.
        String serviceId = command.getServiceId();
        // Characteristic ID.
        String characterId = command.getCharacterId();
        // Enumeration details.
        EnumAction[] actions = command.getEnum();
        // With no actions nothing is appended, so parseCard passes an empty list, which
        // addFunctions ignores; no "functionMode" entry is created for that card.
        if (null == actions || actions.length <= 0) {
            return;
        }
        for (Action action : actions) {
            if (null == action) {
                continue;
            }
            FunctionItemModel dslCapItem = new FunctionItemModel();
            // The enumeration mode item is not switch-based capability items.
            dslCapItem.setIsSwitch(false);
            dslCapItem.setServiceId(serviceId);
            dslCapItem.setCharacterId(characterId);
            dslCapItem.setValue(action.getValue());
            // The item is already filled in but is only added once a display name is found. An
            // action whose display content is {"text":{"value":"Low"}} is added with name "Low",
            // while one without "text" or "value" is dropped rather than added unnamed.
            JSONObject DisplayContent = action.getDisplayContent();
            if (null == DisplayContent) {
                continue;
            }
            if (!DisplayContent.containsKey(TEXT_KEY)) {
                continue;
            }
            JSONObject jsonObject = DisplayContent.getJSONObject(TEXT_KEY);
            if (null == jsonObject) {
                continue;
            }
            if (!jsonObject.containsKey(VALUE_KEY)) {
                continue;
            }
            String name = JsonUtil.getString(jsonObject, VALUE_KEY);
            dslCapItem.setName(name);
            functions.add(dslCapItem);
        }
    }

    /**
     * The reversal check comes first. Any other card yields items only if it is an EnumCard with a
     * non-null command; otherwise it contributes nothing.
     */
    public final void parseCard(Card card) {
        if (card instanceof ReversalCard) {
            // This card is switch-based capability items.
            ReversalCommand applyCommand = ((ReversalCard)card).getCommand();
            if (null == applyCommand) {
                return;
            }
            FunctionItemModel dslCapItem = new FunctionItemModel();
            // Switch-based capability items must be identified.
            dslCapItem.setIsSwitch(true);
            // The switch item's name comes from the card itself, while its ids come from the
            // card's command.
            dslCapItem.setName(card.getName());
            dslCapItem.setServiceId(applyCommand.getServiceId());
            dslCapItem.setCharacterId(applyCommand.getCharacterId());
            addFunction("functionSwitch", dslCapItem);
        } else {
            // This card is enumeration mode item.
            EnumCommand command = null;
            if (card instanceof EnumCard) {
                command = ((EnumCard)card).getCommand();
            }
            if (null == command) {
                return;
            }
            // Items are gathered locally so that one card's enum items are appended together in
            // action order, and an empty result leaves the map untouched.
            List<FunctionItemModel> enumCapItems = new ArrayList<>(2);
            appendEnumFunctions(command, enumCapItems);
            addFunctions("functionMode", enumCapItems);
        }
    }

    /**
     * Ignores an empty key or null item. The per-key list is created on first use, and later items
     * for the same key append in card order.
     */
    public final void addFunction(String key, FunctionItemModel functionItemModel) {
        if (TextUtils.isEmpty(key) || null == functionItemModel) {
            return;
        }
        List<FunctionItemModel> tempList = mFunctionMap.get(key);
        if (null == tempList) {
            tempList = new ArrayList<>(2);
            mFunctionMap.put(key, tempList);
        }
        tempList.add(functionItemModel);
    }

    /**
     * Cancel the parsing operation.
     */
    public void cancel() {
        // run checks the flag before each group and card, so cancelling stops at the next card
        // rather than inside parseCard. Clearing the callback stops any result from being
        // delivered afterwards.
        this.mCancelParse = true;
        mCallback = null;
    }

    /**
     * Works like addFunction but appends a whole list, and skips null or empty lists so no empty
     * key is created.
     */
    public final void addFunctions(String key, List<FunctionItemModel> functionItemModels) {
        if (TextUtils.isEmpty(key) || null == functionItemModels || functionItemModels.isEmpty()) {
            return;
        }
        List<FunctionItemModel> tempList = this.mFunctionMap.get(key);
        if (null == tempList) {
            tempList = new ArrayList<>(2);
            this.mFunctionMap.put(key, tempList);
        }
        tempList.addAll(functionItemModels);
    }

    @Override
    public void run() {
        // The fields are read once into locals, so the whole pass uses the same groups array and
        // id list.
        final Group[] dslGroups = this.mGroups;
        final List<String> dslCardId = this.mCardIds;
        // With no groups or no wanted ids, the task only logs a warning: the callback is not
        // called and the map is left as it is.
        if (null == dslGroups || dslGroups.length == 0 || null == dslCardId || dslCardId.isEmpty()) {
            Log.warn(TAG, "parse timer task params invalid.");
            return;
        }
        for (Group group : dslGroups) {
            // If the parsing is interrupted, stop the parsing.
            if (mCancelParse) {
                break;
            }
            if (null == group) {
                continue;
            }
            Card[] cards = group.getCards();
            if (null == cards || cards.length == 0) {
                continue;
            }
            for (Card dslCard : cards) {
                // If the parsing is interrupted, stop the parsing.
                if (mCancelParse) {
                    break;
                }
                if (null == dslCard) {
                    continue;
                }
                if (TextUtils.isEmpty(dslCard.getCardId())) {
                    continue;
                }
                // Check the card ID.
                if (!dslCardId.contains(dslCard.getCardId())) {
                    continue;
                }
                // Capability card.
                parseCard(dslCard);
            }
        }
        // The result is delivered only if no cancel happened during the pass. The callback is read
        // once into a local because cancel may null the field from another thread.
        if (!mCancelParse) {
            final OnParseTimerFunctionCallback callback = this.mCallback;
            if (null != callback) {
                // The callback receives the task's own map, and right after this the task drops
                // its reference to it.
                callback.onParseTimerFunctionResult(mFunctionMap);
            }
        } else {
            // On cancel, the partial results gathered so far are discarded.
            if (null != this.mFunctionMap) {
                this.mFunctionMap.clear();
            }
        }
        // Release the callback and the result map.
        mCallback = null;
        this.mFunctionMap = null;
    }

    /**
     * Must be called before run reaches delivery to receive the result; a null callback means the
     * result is simply dropped.
     */
    public void setTimerFunctionCallback(OnParseTimerFunctionCallback callback) {
        this.mCallback = callback;
    }

    /**
     * Called on the thread that runs the task. A key appears in the map only if at least one item
     * was added under it.
     */
    public interface OnParseTimerFunctionCallback {
        /**
         * Parse the callback of the capability
         *
         * @param map Response capabilities.
         */
        void onParseTimerFunctionResult(Map<String, List<FunctionItemModel>> map);
    }
}
