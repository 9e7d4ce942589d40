/*
 * Builds timer function entries from groups of UI cards, keeping only cards whose card ID appears
 * in the given ID list, and delivers them once through a callback. A reversal card yields one
 * switch entry under KEY_FUNCTION_SWITCH, while enum, enum mode and enum list cards yield one mode
 * entry per usable enum action under KEY_FUNCTION_MODE. run does the whole pass on its calling
 * thread. At the end, under the object's lock, run either hands the map to the callback or clears
 * it if cancel was called, then drops both fields. A callback set after that lock block has run
 * receives nothing.
 */
package com.huawei.hilink.framework.templateui.dsl.template.timer.model;

import static com.huawei.hilink.framework.templateui.dsl.template.timer.interfaces.TimerConstants.KEY_FUNCTION_MODE;
import static com.huawei.hilink.framework.templateui.dsl.template.timer.interfaces.TimerConstants.KEY_FUNCTION_SWITCH;
import static com.huawei.hilink.framework.templateui.dsl.template.timer.interfaces.TimerConstants.KEY_TEXT;
import static com.huawei.hilink.framework.templateui.dsl.template.timer.interfaces.TimerConstants.KEY_VALUE;

import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.huawei.hilink.framework.templateui.dsl.material.card.Card;
import com.huawei.hilink.framework.templateui.dsl.material.card.EnumCard;
import com.huawei.hilink.framework.templateui.dsl.material.card.EnumListCard;
import com.huawei.hilink.framework.templateui.dsl.material.card.EnumModeCard;
import com.huawei.hilink.framework.templateui.dsl.material.card.Group;
import com.huawei.hilink.framework.templateui.dsl.material.card.ReversalCard;
import com.huawei.hilink.framework.templateui.dsl.material.command.EnumAction;
import com.huawei.hilink.framework.templateui.dsl.material.command.EnumCommand;
import com.huawei.hilink.framework.templateui.dsl.material.command.ReversalCommand;
import com.huawei.iotplatform.appcommon.base.openapi.log.Log;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Parsing Timer Function Tasks
 */
public class ParseTimerFunctionTask implements Runnable {

    public static final String TAG = ParseTimerFunctionTask.class.getSimpleName();

    public Group[] cards;

    public List<String> characterIds;

    /**
     * Holds at most the switch and mode keys, each mapped to items in parse order; run sets it to
     * null once it has finished.
     */
    public ConcurrentHashMap<String, List<FunctionItem>> functionItemMap;

    /**
     * Cleared both by cancel and at the end of run, so a result is delivered at most once per run.
     */
    public volatile OnParseTimerFunctionCallback callback;

    /**
     * Checked between groups, between cards and on entry to parseEnumCommand, so a cancel stops
     * further parsing but lets the card already in progress finish its current step.
     */
    public volatile boolean cancelled = false;

    public ParseTimerFunctionTask(Group[] cards, List<String> characterIds) {
        this.cards = cards;
        this.characterIds = characterIds;
        functionItemMap = new ConcurrentHashMap<>(2);
    }

    /**
     * Ignores an empty key or a null item; the list for a key is created on first use.
     */
    public final void addFunctionItem(String key, FunctionItem functionItem) {
        if (TextUtils.isEmpty(key)
                || functionItem == null) {
            return;
        }
        List<FunctionItem> functionItemList = functionItemMap.get(key);
        if (functionItemList == null) {
            functionItemList = new ArrayList<>(2);
            functionItemMap.put(key, functionItemList);
        }
        functionItemList.add(functionItem);
    }

    /**
     * An empty or null list adds nothing, so a key never maps to a list that was created empty.
     */
    public final void addFunctionItems(String key, List<FunctionItem> functionItemList) {
        if (TextUtils.isEmpty(key)
                || functionItemList == null
                || functionItemList.isEmpty()) {
            return;
        }
        List<FunctionItem> items = functionItemMap.get(key);
        if (items == null) {
            items = new ArrayList<>(2);
            functionItemMap.put(key, items);
        }
        items.addAll(functionItemList);
    }

    /**
     * Cards of any type other than the four checked here, or with a null command, add nothing to
     * the map.
     */
    public final void parseCard(Card card) {
        if (card instanceof ReversalCard) {
            ReversalCommand command = ((ReversalCard) card).getCommand();
            if (command != null) {
                FunctionItem functionItem = new FunctionItem();
                functionItem.setIsSwitch(true);
                functionItem.setName(card.getName());
                functionItem.setServiceId(command.getServiceId());
                functionItem.setCharacterId(command.getCharacterId());
                addFunctionItem(KEY_FUNCTION_SWITCH, functionItem);
            }
        } else {
            EnumCommand command = null;
            if (card instanceof EnumCard) {
                command = ((EnumCard) card).getCommand();
            } else if (card instanceof EnumModeCard) {
                command = ((EnumModeCard) card).getCommand();
            } else if (card instanceof EnumListCard) {
                command = ((EnumListCard) card).getCommand();
            }

            if (command != null) {
                // Items are gathered locally first so that a command with no usable actions leaves
                // KEY_FUNCTION_MODE untouched.
                List<FunctionItem> functionItemList = new ArrayList<>(2);
                // 解析下支持的可控命令
                parseEnumCommand(command, functionItemList);
                addFunctionItems(KEY_FUNCTION_MODE, functionItemList);
            }
        }
    }

    /**
     * Cancel the screening operation
     */
    public synchronized void cancel() {
        // Because this shares the object's lock with the delivery block at the end of run, the
        // callback either fires before the cancel takes effect or never fires.
        cancelled = true;
        callback = null;
    }

    /**
     * Each non-null action becomes an item carrying the command's service ID, its character ID and
     * the action's value, and the item's name is taken from displayContent.text.value. For
     * example, three actions where one lacks the text object yield two items.
     */
    public final void parseEnumCommand(EnumCommand enumCommand, List<FunctionItem> functionItemList) {
        if (cancelled) {
            return;
        }
        if (enumCommand == null) {
            return;
        }
        String serviceIdStr = enumCommand.getServiceId();
        String characterId = enumCommand.getCharacterId();
        List<EnumAction> actionList = enumCommand.getEnum();
        if (actionList == null
                || actionList.isEmpty()) {
            return;
        }
        for (EnumAction action : actionList) {
            if (action == null) {
                continue;
            }
            // 解析出来的数据，进行构造
            FunctionItem functionItem = new FunctionItem();
            functionItem.setIsSwitch(false);
            functionItem.setServiceId(serviceIdStr);
            functionItem.setCharacterId(characterId);
            functionItem.setValue(action.getValue());
            JSONObject displayContentJson = action.getDisplayContent();
            if (displayContentJson == null) {
                continue;
            }
            if (displayContentJson.containsKey(KEY_TEXT)) {
                JSONObject textJson = displayContentJson.getJSONObject(KEY_TEXT);
                if (textJson == null) {
                    continue;
                }
                // Only the presence of the key is checked, so the name may still be null if the
                // key's value is null.
                if (textJson.containsKey(KEY_VALUE)) {
                    functionItem.setName(textJson.getString(KEY_VALUE));
                    functionItemList.add(functionItem);
                }
            }
        }
    }

    @Override
    public void run() {
        // On invalid input it returns early without calling the callback and without clearing its
        // fields.
        if (cards == null
                || cards.length == 0
                || characterIds == null
                || characterIds.isEmpty()) {
            Log.warn(true, TAG, "parse timer task params invalid.");
            return;
        }
        final Group[] groups = cards;
        for (Group group : groups) {
            if (cancelled) {
                break;
            }
            if (group == null) {
                continue;
            }
            final Card[] cardArray = group.getCards();
            if (cardArray == null
                    || cardArray.length == 0) {
                continue;
            }
            for (Card card : cardArray) {
                if (cancelled) {
                    break;
                }
                if (card == null) {
                    continue;
                }
                if (TextUtils.isEmpty(card.getCardId())) {
                    continue;
                }
                // A card is parsed only when its card ID is matched exactly against the character
                // ID list; cards with an empty ID were skipped on the line before.
                if (characterIds.contains(card.getCardId())) {
                    parseCard(card);
                }
            }
        }
        synchronized (this) {
            if (!cancelled) {
                // The callback is read into a local once because the field may be reset from
                // another thread.
                OnParseTimerFunctionCallback resultCallback = this.callback;
                if (resultCallback != null) {
                    resultCallback.onParseTimerFunctionResult(functionItemMap);
                }
            } else {
                // 取消时清空已解析的结果
                ConcurrentHashMap<String, List<FunctionItem>> itemMap = this.functionItemMap;
                if (itemMap != null) {
                    // Clearing here means any reference to the map held elsewhere also sees no
                    // results after a cancel.
                    itemMap.clear();
                }
            }
        }
        // These writes happen outside the lock, after the result has already been delivered or
        // discarded.
        this.callback = null;
        this.functionItemMap = null;
    }

    public void setTimerFunctionCallback(OnParseTimerFunctionCallback callback) {
        // Not synchronized; the volatile field makes the new value visible to run's delivery
        // block, which reads it only once.
        this.callback = callback;
    }


    /**
     * Called on the thread that executes run, not on the thread that created the task.
     */
    public interface OnParseTimerFunctionCallback {
        /**
         * Parse the completed callback
         *
         * @param functionItemMap Parsing the results
         */
        void onParseTimerFunctionResult(Map<String, List<FunctionItem>> functionItemMap);
    }
}
