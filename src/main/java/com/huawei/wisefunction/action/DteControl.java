/*
 * Connects wisefunction actions to the cockpit data service through CockpitDataManager. getData
 * and getRemainingMileage each read one named value, sendCommand writes one, and createTask
 * registers and activates a conditional task. Reads go through readCockpitData, which unwraps a
 * JSON reply made of code and data. getRemainingMileage first reads the mileage mode, then maps it
 * with the requested type to a signal name. sendCommand can block until a named signal reaches a
 * target value: it stores the target in instance fields, subscribes signalCallback with a fresh
 * one-count latch, executes the action, then waitForSignal awaits the latch and unsubscribes.
 * Because that state lives in fields, each sendCommand call replaces the target, name and latch of
 * any earlier call on the same instance.
 */
package com.huawei.wisefunction.action;

import android.app.Application;
import android.content.Context;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.huawei.hmsauto.intelligence.appmanager.cockpitdata.CockpitDataManager;
import com.huawei.hmsauto.intelligence.appmanager.cockpitdata.CockpitDataSetCallback;
import com.huawei.hmsauto.intelligence.appmanager.cockpitdata.action.CockpitDataAction;
import com.huawei.hmsauto.intelligence.appmanager.cockpitdata.cockpitdata.CockpitData;
import com.huawei.hmsauto.intelligence.appmanager.cockpitdata.condition.ConditionBuilder;
import com.huawei.hmsauto.intelligence.appmanager.cockpitdata.condition.Conditions;
import com.huawei.hmsauto.intelligence.appmanager.cockpitdata.condition.Operators;
import com.huawei.hmsauto.intelligence.appmanager.cockpitdata.task.Task;
import com.huawei.hmsauto.intelligence.appmanager.cockpitdata.task.Tasks;
import com.huawei.hmsauto.intelligence.exception.DteRemoteException;
import com.huawei.wisefunction.engine.AbstractAction;
import com.huawei.wisefunction.engine.Event;
import com.huawei.wisefunction.engine.JSObject;
import com.huawei.wisefunction.exception.FgcActionException;
import com.huawei.wisefunction.util.AndroidUtil;
import com.huawei.wisefunction.util.Logger;
import com.huawei.wisefunction.util.StringUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.function.Consumer;

import androidx.annotation.NonNull;
import unnamed.StringFormatter;

/**
 * Action methods take an Event and a JSObject whose inputParameter.option.settings object carries
 * the parameters. They report failures as FgcActionException, which is unchecked, since several
 * methods here throw it without declaring it.
 */
public class DteControl extends AbstractAction {
    /**
     * Tolerance for checkFloatValue: a target and a signal that differ by at most one millionth
     * count as equal.
     */
    public static final float EPSILON = 1e-6f;

    /**
     * Maps the settings option symbol to the operator that sendCommand attaches to CockpitData; a
     * symbol outside these nine keys makes sendCommand fail with -717.
     */
    public static Map<String, Operators> operatorMap = new HashMap();

    /**
     * Maps each of the six comparison symbols to the operator of its negation, for example ">" to
     * LE and "==" to NEQ; "in", "or" and "and" have no entry, so lookups for them return null.
     */
    public static Map<String, Operators> inverseOperatorMap = new HashMap();

    /**
     * Maps each comparison symbol to the one with the opposite direction, for example ">=" to
     * "<=", while "==" and "!=" swap with each other.
     */
    public static Map<String, String> inverseSymbolMap = new HashMap();



    static {
        // 比较运算符
        operatorMap.put(">", Operators.GT);
        operatorMap.put("<", Operators.LT);
        operatorMap.put(">=", Operators.GE);
        operatorMap.put("<=", Operators.LE);
        operatorMap.put("==", Operators.EQ);
        operatorMap.put("!=", Operators.NEQ);
        // 集合
        operatorMap.put("in", Operators.IN);
        // 逻辑运算
        operatorMap.put("or", Operators.OR);
        operatorMap.put("and", Operators.AND);

        // 反向比较运算符
        inverseOperatorMap.put(">", Operators.LE);
        inverseOperatorMap.put("<", Operators.GE);
        inverseOperatorMap.put(">=", Operators.LT);
        inverseOperatorMap.put("<=", Operators.GT);
        inverseOperatorMap.put("==", Operators.NEQ);
        inverseOperatorMap.put("!=", Operators.EQ);

        inverseSymbolMap.put(">", "<");
        inverseSymbolMap.put("<", ">");
        inverseSymbolMap.put(">=", "<=");
        inverseSymbolMap.put("<=", ">=");
        inverseSymbolMap.put("==", "!=");
        inverseSymbolMap.put("!=", "==");
    }

    /**
     * Set from settings.checkSignal only when that value is a Boolean; otherwise it keeps the
     * value left by the previous sendCommand call on this instance.
     */
    public boolean checkSignal = false;
    /**
     * Signal that sendCommand waits on; subscribeSignal and unsubscribeSignal must see the same
     * name, so it must not change between those two calls.
     */
    public String signalName;

    /**
     * Expected signal value, stored as given in settings; when it is a String, the check methods
     * parse it to the update's type.
     */
    public Object targetValue;
    /**
     * Wait limit in milliseconds for waitForSignal, 60000 by default, and replaced only by an
     * Integer signalTimeout setting.
     */
    public long signalTimeout = 60 * 1000;
    /**
     * Each subscribeSignal creates this with a count of one, so the first matching update releases
     * waitForSignal and later matches have no effect.
     */
    public CountDownLatch signalLatch;
    /**
     * Compares each delivered update with targetValue, choosing the check method by the update's
     * runtime type, and counts the latch down only on a match.
     */
    public Consumer<Object> signalCallback = new Consumer<Object>() {
        @Override
        public void accept(Object signalValue) {
            Logger.info("FGC_TAG", "DteControl.signal callback#" + signalValue + "signalName#" + signalName);
            // With no target set there is nothing to compare against, so updates are ignored.
            if (targetValue == null) {
                return;
            }

            boolean equal = false;
            if (signalValue instanceof Integer) {
                equal = checkIntegerValue((Integer)signalValue, targetValue);
            } else if (signalValue instanceof Boolean) {
                equal = checkBooleanValue((Boolean)signalValue, targetValue);
            } else if (signalValue instanceof Float) {
                equal = checkFloatValue((Float) signalValue, targetValue);
            } else {
                // Only Integer, Boolean and Float updates are compared; a Long or String update,
                // for example, is logged and ignored, so the waiter times out unless a later
                // update matches.
                Logger.error("FGC_TAG", "DteControl.signal#signal value unknown type.");
                return;
            }

            if ( !equal) {
                return;
            }

            // An update that arrives before subscribeSignal has created a latch cannot release
            // anything.
            if (signalLatch == null) {
                Logger.info("FGC_TAG", "DteControl.signal#countDownLatch is null");
                return;
            }

            signalLatch.countDown();
        }
    };

    /**
     * Accepts the target as an Integer or a numeric String: target "42" parses to 42 and matches
     * an update of 42, while "4.2" or a Float target returns false.
     */
    public final boolean checkIntegerValue(Integer signalValue, Object tv) {
        boolean result = false;

        int tValue;
        if (tv instanceof Integer) {
            tValue = (int)tv;
        } else if (tv instanceof String) {
            try {
                String tvStr = tv.toString();
                tValue = Integer.parseInt(tvStr);
            } catch (NumberFormatException e) {
                Logger.error("FGC_TAG", "DteControl#target value NumberFormatException");
                return false;
            }
        } else {
            Logger.error("FGC_TAG", "DteControl#target value not integer or string");
            return false;
        }

        // signalValue is unboxed here, so this compares numbers rather than object identity.
        if (tValue == signalValue) {
            result = true;
        }

        return result;
    }

    /**
     * Boolean.parseBoolean yields true only for "true" in any letter case, so a target of "yes" or
     * "1" becomes false and then matches a false update.
     */
    public final boolean checkBooleanValue(Boolean signalValue, Object tv) {
        boolean result = false;

        boolean tValue;
        if (tv instanceof Boolean) {
            tValue = (boolean)tv;
        } else if (tv instanceof String) {
            String tvStr = tv.toString();
            tValue = Boolean.parseBoolean(tvStr);
        } else {
            Logger.error("FGC_TAG", "DteControl#target value not boolean or string");
            return false;
        }

        if (tValue == signalValue) {
            result = true;
        }

        return result;
    }

    /**
     * Only Float or String targets are accepted; an Integer target such as 5 returns false even
     * for an update of 5.0f.
     */
    public final boolean checkFloatValue(Float signalValue, Object tv) {
        boolean result = false;

        float tValue;
        if (tv instanceof Float) {
            tValue = (float)tv;
        } else if (tv instanceof String) {
            try {
                String tvStr = tv.toString();
                tValue = Float.parseFloat(tvStr);
            } catch (NumberFormatException e) {
                Logger.error("FGC_TAG", "DteControl#target value NumberFormatException");
                return false;
            }

        } else {
            Logger.error("FGC_TAG", "DteControl#target value not float or string");
            return false;
        }

        // Worked example: target "0.5" and update 0.5000004f differ by about 4e-7, which is within
        // EPSILON, so they match; an update of 0.501f does not.
        if (Math.abs(tValue - signalValue) <= EPSILON) {
            result = true;
        }

        return result;
    }

    /**
     * wisefunction getData.
     *
     * @param event for wisefunction event
     * @param args for wisefunction action param
     * @throws FgcActionException common exception thrown for wisefuntion
     * @return result data
     */
    public Object getData(Event event, JSObject args) throws FgcActionException {
        checkIllegalArgument(event, "illegal event");
        checkIllegalArgument(args, "illegal action param");

        // The signal key comes from args.inputParameter.option.settings.setkey; inputParameter is
        // cast without the type check that option and settings receive.
        JSObject inputParameter = (JSObject) args.get("inputParameter");
        Object optionObj = inputParameter.get("option");

        checkIllegalArgument(JSObject.class, optionObj, " error option parameter");

        JSObject option = (JSObject) optionObj;

        Application context = AndroidUtil.getApplication();
        if (context == null) {
            throw ActionExceptionFactory.logAndCreateActionException("FGC_Action", "illegal context", -108,
                    "illegal context");
        }

        Object settingsObj = option.get("settings");
        checkIllegalArgument(JSObject.class, settingsObj, " error settings parameter");

        JSObject settings = (JSObject) settingsObj;
        String name = (String) settings.get("setkey");
        Logger.info("FGC_Action", "dteControl getData name#" + name);
        // Returns whatever readCockpitData unwraps from the reply's data field, with no type
        // conversion.
        return readCockpitData(context, name);
    }

    /**
     * Here setkey names a mileage type ("total", "battery" or "fuel") rather than a signal; the
     * context is checked before the arguments, the reverse of getData and sendCommand.
     */
    public Object getRemainingMileage(Event event, JSObject args) throws FgcActionException {
        Application context = AndroidUtil.getApplication();
        if (context == null) {
            throw ActionExceptionFactory.logAndCreateActionException("FGC_Action", "illegal context", -108,
                    "illegal context");
        }

        checkIllegalArgument(event, "illegal event");
        checkIllegalArgument(args, "illegal action param");

        JSObject inputParameter = (JSObject) args.get("inputParameter");
        Object optionObj = inputParameter.get("option");

        checkIllegalArgument(JSObject.class, optionObj, " error option parameter");

        JSObject option = (JSObject) optionObj;

        Object settingsObj = option.get("settings");
        checkIllegalArgument(JSObject.class, settingsObj, " error settings parameter");

        JSObject settings = (JSObject) settingsObj;
        String remainingMileageType = settings.getString("setkey");
        // The mode is read live from the cockpit on every call and validated to the range 1 to 3
        // before it is combined with the type.
        int remainingMileageMode = getRemainingMileageMode(context);
        String signalName = getRemainingMileageSignalName(remainingMileageType, remainingMileageMode);

        // Example: type "fuel" with mode 2 reads BATTERY_FUEL_REMAINING_RANGE.
        return readCockpitData(context, signalName);
    }

    /**
     * wisefunction sendCommand.
     *
     * @param event for wisefunction event
     * @param args for wisefunction action param
     * @throws FgcActionException common exception thrown for wisefuntion
     */
    public void sendCommand(Event event, JSObject args) throws FgcActionException {
        checkIllegalArgument(event, "illegal event");
        checkIllegalArgument(args, "illegal action param");

        JSObject inputParameter = (JSObject) args.get("inputParameter");
        Object optionObj = inputParameter.get("option");

        checkIllegalArgument(JSObject.class, optionObj, " error option parameter");

        JSObject option = (JSObject) optionObj;

        Application context = AndroidUtil.getApplication();
        if (context == null) {
            throw ActionExceptionFactory.logAndCreateActionException("FGC_Action", "illegal context", -108,
                    "illegal context");
        }

        Object settingsObj = option.get("settings");
        checkIllegalArgument(JSObject.class, settingsObj, " error settings parameter");

        JSObject settings = (JSObject) settingsObj;
        // setkey is the signal to write and option is the operator symbol, both read from
        // settings.
        String name = (String) settings.get("setkey");
        String operatorStr = (String) settings.get("option");

        // A missing or blank symbol and a symbol absent from operatorMap both end in the same -717
        // error.
        if (StringUtils.isBlank(operatorStr)) {
            Logger.error("FGC_Action", "dteControl sendCommand, unknown operator#" + operatorStr);
            throw new FgcActionException(-717, "send command unknown operator");
        }

        Operators operator = operatorMap.get(operatorStr);
        if (operator == null) {
            Logger.error("FGC_Action", "dteControl sendCommand, unknown operator" + operatorStr);
            throw new FgcActionException(-717, "send command unknown operator");
        }

        Object checkSignalObj = settings.get("checkSignal");
        if (checkSignalObj instanceof Boolean) {
            checkSignal = (boolean)checkSignalObj;
        }

        // Signal setup finishes before the command is executed, so a change caused by the command
        // reaches the subscribed callback instead of happening before anything listens.
        if (checkSignal) {
            Object signalNameObj = settings.get("targetSignalName");
            // A missing or non-String targetSignalName leaves the name from an earlier call in
            // place.
            if (signalNameObj instanceof String) {
                signalName = (String)signalNameObj;
            }

            Object tvObj = settings.get("targetSignalValue");
            // This check runs before subscribing, so failing here leaves nothing to unsubscribe.
            if (tvObj == null) {
                throw ActionExceptionFactory.logAndCreateActionException("FGC_Action",
                        "dteControl,targetSignalValue illegal", -717, "dteControl,targetSignalValue illegal");
            }

            targetValue = tvObj;

            Object timeoutObj = settings.get("signalTimeout");
            // Only an Integer timeout is taken, and it stays in the field for later calls on this
            // instance.
            if (timeoutObj instanceof Integer) {
                signalTimeout = (int)timeoutObj;
            }

            subscribeSignal();
        }

        // Each call sends one action: the signal with its single operator and the raw
        // settings.values payload.
        List<CockpitDataAction> actions = new ArrayList<>();
        CockpitData cockpitData = new CockpitData(name, new Operators[] {operator});
        CockpitDataAction cockpitDataAction = new CockpitDataAction(cockpitData, settings.get("values"));
        actions.add(cockpitDataAction);

        Logger.info("FGC_Action", "dteControl sendCommand name#" + name + ", operator#" + operatorStr +  ", value#" + settings.get("values") +
                ", operatorVal#" + operator);
        try {
            // The callback turns a nonzero actionId into FgcActionException; if that is raised
            // while executeActions is still running, it reaches the RuntimeException handler
            // below.
            CockpitDataManager.getInstance(context).executeActions(actions, new CockpitDataSetCallback() {
                @Override
                public void onErrorSet(int actionId, String errorMessage) {
                    Logger.error("FGC_Action", "dteControl sendCommand onErrorSet code#" + actionId + ", msg#" + errorMessage);
                    if (actionId != 0) {
                        throw new FgcActionException(-712, StringFormatter.format("onErrorSet code#", actionId));
                    }
                }
            });
        } catch (DteRemoteException e) {
            // A failure to send removes the subscription made above, so the callback does not stay
            // registered.
            if (checkSignal) {
                unsubscribeSignal();
            }
            throw ActionExceptionFactory.logAndCreateActionException("FGC_Action",
                    "dteControl sendCommand, DteRemoteException", -712, "send command DteRemoteException");
        } catch (RuntimeException e) {
            if (checkSignal) {
                unsubscribeSignal();
            }
            throw e;
        }

        // Without signal checking, the call returns as soon as executeActions does.
        if (!checkSignal) {
            Logger.info("FGC_TAG", "dteControl sendCommand#no need to check signal.");
            return;
        }

        // Blocks the calling thread for up to signalTimeout milliseconds.
        waitForSignal();
    }

    /**
     * Needs subscribeSignal to have set signalLatch first. A timeout or an interrupt becomes error
     * -715, and the finally block unsubscribes on every path, including success. An exception
     * thrown by unsubscribeSignal there replaces any exception already being thrown.
     */
    public final void waitForSignal() {
        try {
            boolean result = signalLatch.await(signalTimeout, TimeUnit.MILLISECONDS);
            if (!result) {
                Logger.error("FGC_TAG", "DteControl.signal#wait target signal timeout.");
                throw new FgcActionException(-715, "DteControl.signal#wait target signal timeout.");
            } else {
                Logger.info("FGC_TAG", "DteControl.signal#wait target signal finish.");
            }
        } catch (InterruptedException e) {
            throw new FgcActionException(-715, "DteControl.signal#InterruptedException");
        } finally {
            unsubscribeSignal();
        }
    }

    /**
     * Creates the latch before subscribing, so an update delivered right after subscription finds
     * it; a remote failure becomes error -716.
     */
    public final void subscribeSignal() {
        Logger.info("FGC_TAG", "DteControl subscribeSignal.");

        Application context = AndroidUtil.getApplication();
        if (context == null) {
            throw ActionExceptionFactory.logAndCreateActionException("FGC_Action", "illegal context", -108,
                    "illegal context");
        }

        try {
            signalLatch = new CountDownLatch(1);
            CockpitDataManager.getInstance(context).subscribeData(signalName, signalCallback);
        } catch (DteRemoteException e) {
            throw ActionExceptionFactory.logAndCreateActionException("FGC_Action",
                    "DteControl.subscribeData, DteRemoteException", -716, "send command DteRemoteException");
        }
    }

    /**
     * Removes the same callback instance under the current signalName; a remote failure becomes
     * -716.
     */
    public final void unsubscribeSignal() {
        Logger.info("FGC_TAG", "DteControl unsubscribeSignal.");

        Application context = AndroidUtil.getApplication();
        if (context == null) {
            throw ActionExceptionFactory.logAndCreateActionException("FGC_Action", "illegal context", -108,
                    "illegal context");
        }

        try {
            CockpitDataManager.getInstance(context).unsubscribeData(signalName, signalCallback);
        } catch (DteRemoteException e) {
            throw ActionExceptionFactory.logAndCreateActionException("FGC_Action",
                    "DteControl.subscribeData, DteRemoteException", -716, "send command DteRemoteException");
        }
    }

    /**
     * 调用座舱接口获取座舱数据
     * @param context target context
     * @param name cockpit default data key
     * @return cockpit data value
     */
    @NonNull
    public static Object readCockpitData(final Context context, String name) {
        try {
            // The service replies with a JSON string whose code must be 0 and whose data field
            // holds the value.
            String retString = CockpitDataManager.getInstance(context).getData(name);
            Logger.info("FGC_Action", "getData#retString = " + retString);

            // A reply that does not parse to an object gives null here and becomes error -713.
            JSONObject ret = JSON.parseObject(retString);
            if (ret == null) {
                Logger.error("FGC_Action", "dteControl getData parse retString fail");
                throw new FgcActionException(-713, "dteControl getData parse retString fail");
            }

            // fastjson's getIntValue returns 0 when code is absent, so a reply without a code is
            // treated as success.
            int retCode = ret.getIntValue("code");
            if (retCode != 0) {
                Logger.error("FGC_Action", "dteControl getData error code#" + retCode);
                throw new FgcActionException(-713, "dteControl getData error code#" + retCode);
            }

            // data is returned as parsed, so callers may receive an Integer, a String, a JSON
            // object or null, depending on the signal.
            Object retValue = ret.get("data");
            Logger.info("FGC_Action", "dteControl getData retValue#" + retValue);

            return retValue;
        } catch (DteRemoteException e) {
            throw ActionExceptionFactory.logAndCreateActionException("FGC_Action",
                    "dteControl getData, DteRemoteException", -713, "dteControl getData DteRemoteException");
        }
    }

    /**
     * Maps a mileage type and mode to a signal name: the type picks the group and mode 1, 2 or 3
     * picks the entry, so "battery" with mode 3 gives BATTERY_CLTC_REMAINING_RANGE. Unknown values
     * throw -717, and a null type throws NullPointerException from the String switch.
     */
    public final String getRemainingMileageSignalName(String remainingMileageType, int remainingMileageMode) {
        String signalName = null;
        switch (remainingMileageType) {
            case "total":
                switch (remainingMileageMode) {
                    case 1:
                        signalName = "BATTERY_WLTC_TOTAL_REMAINING_RANGE";
                        break;
                    case 2:
                        signalName = "BATTERY_TOTAL_REMAINING_RANGE";
                        break;
                    case 3:
                        signalName = "BATTERY_CLTC_TOTAL_REMAINING_RANGE";
                        break;
                    default:
                        Logger.error("FGC_Action", "getTargetSignalName, unknown remainingMileageMode#" + remainingMileageMode);
                        throw new FgcActionException(-717, "getTargetSignalName unknown mode");
                }

                break;
            case "battery":
                switch (remainingMileageMode) {
                    case 1:
                        signalName = "BATTERY_WLTC_REMAINING_RANGE";
                        break;
                    case 2:
                        signalName = "BATTERY_REMAINING_MILEAGE";
                        break;
                    case 3:
                        signalName = "BATTERY_CLTC_REMAINING_RANGE";
                        break;
                    default:
                        Logger.error("FGC_Action", "getTargetSignalName, unknown remainingMileageMode#" + remainingMileageMode);
                        throw new FgcActionException(-717, "getTargetSignalName unknown mode");
                }

                break;
            case "fuel":
                switch (remainingMileageMode) {
                    case 1:
                        signalName = "BATTERY_WLTC_FUEL_REMAINING_RANGE";
                        break;
                    case 2:
                        signalName = "BATTERY_FUEL_REMAINING_RANGE";
                        break;
                    case 3:
                        signalName = "BATTERY_CLTC_FUEL_REMAINING_RANGE";
                        break;
                    default:
                        Logger.error("FGC_Action", "getTargetSignalName, unknown remainingMileageMode#" + remainingMileageMode);
                        throw new FgcActionException(-717, "getTargetSignalName unknown mode");
                }

                break;
            default:
                Logger.error("FGC_Action", "getTargetSignalName, unknown remainingMileageType#" + remainingMileageType);
                throw new FgcActionException(-717, "getTargetSignalName unknown operator");
        }

        return signalName;
    }

    /**
     * 调用座舱接口创建并激活条件任务.
     *
     * @param context target context
     * @param name cockpit default data key
     * @param operator cockpit default data operator formula
     * @param symbol cockpit default data operator symbol formula
     * @param value cockpit default data value
     * @return task id
     */
    public static String createTask(Context context, String name, Operators operator, String symbol, Object value) {
        // Unlike the action methods, this reports every failure by returning null and logging
        // under FGC_Event, so callers must check the result.
        try {
            // operator is only attached to the CockpitData; the comparison applied to value is
            // chosen by symbol.
            CockpitData cockpitDataCondition =  new CockpitData(name,
                    new Operators[] {operator});

            // diff type operator
            ConditionBuilder conditionBuilder = Conditions.build().eq(cockpitDataCondition, value);

            // Equality is the default; only ">=", "<=", ">", "<" and "!=" replace it, so "==",
            // "in" or any other symbol builds an equality condition.
            if (">=".equals(symbol)) {
                conditionBuilder = Conditions.build().ge(cockpitDataCondition, value);
            } else if ("<=".equals(symbol)) {
                conditionBuilder = Conditions.build().le(cockpitDataCondition, value);
            } else if (">".equals(symbol)) {
                conditionBuilder = Conditions.build().gt(cockpitDataCondition, value);
            } else if ("<".equals(symbol)) {
                conditionBuilder = Conditions.build().lt(cockpitDataCondition, value);
            } else if ("!=".equals(symbol)) {
                conditionBuilder = Conditions.build().ne(cockpitDataCondition, value);
            }

            // The task is built from this single condition alone.
            Task task = Tasks.build().when(conditionBuilder.getCondition()).create();

            String result = CockpitDataManager.getInstance(context)
                    .createTask(task);

            // The create reply has the same code and data shape as readCockpitData's reply, with
            // data carrying the new task id.
            JSONObject ret = JSON.parseObject(result);
            if (ret == null) {
                Logger.error("FGC_Event", "DteEvent register, parse result fail");
                return null;
            }
            int retCode = ret.getIntValue("code");
            if (retCode != 0) {
                Logger.error("FGC_Event", "DteEvent register, failed code#" + retCode);
                return null;
            }

            String taskId = ret.getString("data");
            Logger.info("FGC_Event", "DteEvent register, taskId#" + taskId);

            if (TextUtils.isEmpty(taskId)) {
                Logger.error("FGC_Event", "DteEvent register, taskId invalid");
                return null;
            }

            // Activation happens only after a non-empty id comes back; a remote failure at this
            // point also returns null, even though the task has already been created.
            CockpitDataManager.getInstance(context).activeTask(taskId);
            return taskId;
        } catch (DteRemoteException e) {
            Logger.error("FGC_Event", "createTask or activeTask, DteRemoteException");
            return null;
        }
    }

    /**
     * Reads SETTINGS_REMAINING_MILEAGE_MODE and accepts only an Integer from 1 to 3, the same
     * range getRemainingMileageSignalName handles. A reply data of 2 returns 2, while 4, or "2" as
     * a String, throws -713.
     */
    public static int getRemainingMileageMode(final Context context) {
        if (context == null) {
            throw ActionExceptionFactory.logAndCreateActionException("FGC_Action", "illegal context",
                    -108, "illegal context");
        }

        Object retValue = readCockpitData(context, "SETTINGS_REMAINING_MILEAGE_MODE");

        if (!(retValue instanceof Integer)) {
            throw ActionExceptionFactory.logAndCreateActionException("FGC_Action", "getRemainingMileageMode#illegal type",
                    -713,
                    "getRemainingMileageMode#illegal type");
        }

        int remainingMileageMode = (int) retValue;
        if (remainingMileageMode < 1 || remainingMileageMode > 3) {
            throw ActionExceptionFactory.logAndCreateActionException("FGC_Action", "getRemainingMileageMode#illegal mode value",
                    -713,
                    "getRemainingMileageMode#illegal mode value");
        }

        InfoLogger.logInfoWithNumber("getRemainingMileageMode#", remainingMileageMode, "FGC_Action");

        return remainingMileageMode;
    }
}
