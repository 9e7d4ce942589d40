/*
 * Sends scenario requests to a service in another package over a bound binder and turns its
 * replies into BaseCallback results. Each public operation builds an Intent whose action names the
 * request and whose extras carry its arguments; binderService then binds a new connection, passes
 * that Intent and a reply stub to handleEvent, and unbinds. Replies come back as Intents: a
 * result-code extra equal to "1" means success, and any payload is read as a string from the
 * result extra. Any other code is turned into an int by onFailure. Image data is fetched
 * separately through a content provider call, and the shared instance holds no mutable state
 * between calls.
 */
package com.huawei.hiscenario.scenarioservice;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.net.Uri;
import android.os.Bundle;
import android.os.IBinder;
import android.text.TextUtils;

import com.huawei.hiscenario.common.gson.GsonUtilException;
import com.huawei.hiscenario.common.gson.GsonUtils;
import com.huawei.hiscenario.common.util.SafeNumber;
import com.huawei.hiscenario.core.IHiscenarioService;
import com.huawei.hiscenario.core.IHiscenarioServiceCallback;
import com.huawei.hiscenario.scenarioservice.bean.CardInfo;
import com.huawei.hiscenario.scenarioservice.bean.ExecExtData;
import com.huawei.hiscenario.scenarioservice.bean.ShowScenarioInfo;
import com.huawei.hiscenario.scenarioservice.util.Constants;
import com.huawei.hiscenario.scenarioservice.util.Logger;
import com.huawei.hiscenario.scenarioservice.util.ScenarioCardLogoUtil;
import com.huawei.secure.android.common.intent.SafeIntent;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import com.google.gson.reflect.TypeToken;

/**
 * Used through the single static INSTANCE returned by getInstance; the private members are helpers
 * shared by the public request methods.
 */
public class HiScenarioServiceManager {
    /**
     * Intent actions for the request types. The receiving service chooses the operation from the
     * action alone, so each public method sends exactly one of these.
     */
    private static final String ACTION_ACTIVATE_SCENARIO = "com.huawei.hiscenario.hiScenarioService.activateScenario";

    private static final String ACTION_CHECK_PRIVACY = "com.huawei.hiscenario.hiScenarioService.checkPrivacy";

    private static final String ACTION_DOWNLOAD_IMAGE = "com.huawei.hiscenario.hiScenarioService.downloadImage";

    private static final String ACTION_EXECUTE_SCENARIO = "com.huawei.hiscenario.hiScenarioService.executeScenario";

    private static final String ACTION_EXECUTE_VA = "com.huawei.hiscenario.hiScenarioService.executeVa";

    private static final String ACTION_QUERY_SHOW_SCENARIOS = "com.huawei.hiscenario.hiScenarioService.queryShowScenarios";

    private static final String ACTION_QUERY_SCENARIOS = "com.huawei.hiscenario.hiScenarioService.queryScenarios";

    private static final String ACTION_START_SIGN_PRIVACY = "com.huawei.hiscenario.hiScenarioService.startSignPrivacy";

    private static final String ACTION_UPDATE_SHOW_SCENARIOS = "com.huawei.hiscenario.hiScenarioService.updateShowScenarios";

    /**
     * Authority of the provider queried by getImageDataFromProvider, together with the
     * GET_IMAGE_RESOURCE method name passed to ContentResolver.call.
     */
    private static final String CONTENT_PROVIDER_URI = "content://com.huawei.hiscenario.scenariohilinksrv.ImageProvider";

    private static final String GET_IMAGE_RESOURCE = "getImageResource";

    /**
     * Package, action and class name together form the explicit component that binderService binds
     * to.
     */
    private static final String HILINK_PACKAGE_NAME = "com.huawei.hilink.framework";

    private static final String HISCENARIO_SERVICE_ACTION = "com.huawei.hiscenario.action.HiScenarioService";

    private static final String HISCENARIO_SERVICE_CLASS = "com.huawei.hiscenario.scenariohilinksrv.HiScenarioService";

    private static final HiScenarioServiceManager INSTANCE = new HiScenarioServiceManager();

    /**
     * Extra keys for request arguments; both sides must use the same strings, or the service reads
     * the arguments as absent.
     */
    private static final String SCENARIO_SERVICE_ACTIVATE_KEY = "hiScenarioService_activate_key";

    private static final String SCENARIO_SERVICE_CARD_VERSION_KEY = "hiScenarioService_card_version_key";

    private static final String SCENARIO_SERVICE_EVENT_TYPE_KEY = "hiScenarioService_eventType_key";

    private static final String SCENARIO_SERVICE_EXTENSION_KEY = "hiScenarioService_extension_key";

    private static final String SCENARIO_SERVICE_IMAGE_URLS_KEY = "hiScenarioService_image_urls_key";

    private static final String SCENARIO_SERVICE_QUERY_TYPE_KEY = "hiScenarioService_queryType_key";

    private static final String SCENARIO_SERVICE_REASON_KEY = "hiScenarioService_reason_key";

    /**
     * Extra keys read from reply Intents: the result code decides success, and the result holds
     * the string payload for the query and download requests.
     */
    private static final String SCENARIO_SERVICE_RESULT = "hiScenarioService_result";

    private static final String SCENARIO_SERVICE_RESULT_CODE = "hiScenarioService_result_code";

    private static final String SCENARIO_SERVICE_SCENARIO_IDS_LIST_KEY = "hiScenarioService_scenarioIdsList_key";

    private static final String SCENARIO_SERVICE_SCENARIO_ID_KEY = "hiScenarioService_scenarioId_key";

    private static final String SCENARIO_SERVICE_VA_ID_KEY = "hiScenarioService_vaId_key";

    private static final String SUCCESS = "1";

    private static final int SCENARIO_MODEL = 0;

    /**
     * Runs one request per binding: it binds, calls handleEvent once the connection is up, and
     * unbinds in the same callback. The reply reaches the caller only through the given callback,
     * never through a return value.
     */
    private void binderService(Context context, Intent intent, IHiscenarioServiceCallback callback) {
        ServiceConnection serviceConnection = new ServiceConnection() {
            @Override
            public void onServiceConnected(ComponentName name, IBinder service) {
                Logger.info("HiScenario Service onServiceConnected()");
                // asInterface wraps the raw IBinder in the AIDL interface so handleEvent can be
                // called on it.
                IHiscenarioService scenarioService = IHiscenarioService.Stub.asInterface(service);
                // A null request Intent skips both the call and the unbind, so the connection
                // stays bound.
                if (intent != null) {
                    try {
                        // Any exception from the binder call is only logged here; the caller's
                        // BaseCallback is not told of it in this path.
                        scenarioService.handleEvent(intent, callback);
                    } catch (Exception e) {
                        Logger.error("HiScenario Service HandlerEvent Meet Exception");
                    } finally {
                        // In a finally block the connection is released whether handleEvent
                        // returned or threw. The outer-class qualifier is needed because `this`
                        // here is the anonymous ServiceConnection, which is also the object being
                        // unbound.
                        HiScenarioServiceManager.this.unbindService(context, this);
                    }
                }
            }

            @Override
            public void onServiceDisconnected(ComponentName name) {
                Logger.info("HiScenario Service onServiceDisconnected()");
            }
        };
        // Setting an explicit component sends the bind to one named service class, not to any
        // service that matches the action.
        Intent bindIntent = new Intent(HISCENARIO_SERVICE_ACTION);
        bindIntent.setComponent(new ComponentName(HILINK_PACKAGE_NAME, HISCENARIO_SERVICE_CLASS));
        // Flag value 1 is Context.BIND_AUTO_CREATE, so the service is created if it is not already
        // running.
        context.bindService(bindIntent, serviceConnection, 1);
    }

    /**
     * Reached from manualExecute when the card version is 0. It sends only the scenario id, and
     * success is reported with a placeholder Object because the reply carries no payload.
     */
    private void executeScenario(Context context, String scenarioId, BaseCallback<Object> baseCallback) {
        Intent intent = new Intent(ACTION_EXECUTE_SCENARIO);
        intent.putExtra(SCENARIO_SERVICE_SCENARIO_ID_KEY, scenarioId);
        binderService(context, intent, new IHiscenarioServiceCallback.Stub() {
            @Override
            public void callback(Intent resultIntent) {
                SafeIntent safeIntent = new SafeIntent(resultIntent);
                String resultCode = safeIntent.getStringExtra(HiScenarioServiceManager.SCENARIO_SERVICE_RESULT_CODE);
                // The literal "1" matches the success code used by every reply handler in this
                // class. Null or any other value goes to onFailure.
                if ("1".equals(resultCode)) {
                    Logger.info("Execute scenario success");
                    baseCallback.onSuccess(new Object());
                    return;
                }
                Logger.error("Execute scenario failed");
                HiScenarioServiceManager.this.onFailure(baseCallback, resultCode);
            }
        });
    }

    /**
     * The path manualExecute takes for non-zero card versions. The VA id, numeric reason, event
     * type string and JSON extension are sent as four separate extras.
     */
    private void executeVa(Context context, String vaId, int reason, String eventType, String extension, BaseCallback<Object> baseCallback) {
        Intent intent = new Intent(ACTION_EXECUTE_VA);
        intent.putExtra(SCENARIO_SERVICE_VA_ID_KEY, vaId);
        intent.putExtra(SCENARIO_SERVICE_REASON_KEY, reason);
        intent.putExtra(SCENARIO_SERVICE_EVENT_TYPE_KEY, eventType);
        intent.putExtra(SCENARIO_SERVICE_EXTENSION_KEY, extension);
        binderService(context, intent, new IHiscenarioServiceCallback.Stub() {
            @Override
            public void callback(Intent resultIntent) {
                SafeIntent safeIntent = new SafeIntent(resultIntent);
                String resultCode = safeIntent.getStringExtra(HiScenarioServiceManager.SCENARIO_SERVICE_RESULT_CODE);
                if ("1".equals(resultCode)) {
                    Logger.info("Execute va success");
                    baseCallback.onSuccess(new Object());
                    return;
                }
                Logger.error("Execute va failed");
                HiScenarioServiceManager.this.onFailure(baseCallback, resultCode);
            }
        });
    }

    public static HiScenarioServiceManager getInstance() {
        return INSTANCE;
    }

    /**
     * Version 0 selects the direct scenario path in manualExecute; every other value, negative
     * ones included, selects the VA path.
     */
    private boolean isScenarioModel(int cardVersion) {
        return cardVersion == 0;
    }

    /**
     * Maps the reply's code string to the int given to the caller, always with an empty message.
     * Null or empty becomes 0, and "5" becomes 5. Otherwise SafeNumber.parseInt is used with 0 as
     * its fallback argument.
     */
    private void onFailure(BaseCallback<?> baseCallback, String resultCode) {
        baseCallback.onFailure(!TextUtils.isEmpty(resultCode) ? SafeNumber.parseInt(resultCode, 0) : 0, "");
    }

    /**
     * The null check only logs. A non-null connection is passed straight to Context.unbindService.
     */
    private void unbindService(Context context, ServiceConnection serviceConnection) {
        if (serviceConnection == null) {
            Logger.warn("HiScenario Service has unbind");
            return;
        }
        context.unbindService(serviceConnection);
        Logger.info("unbind HiScenario Service success");
    }

    /**
     * Parses the card JSON first and only needs its id and version. The activate flag travels as a
     * boolean extra, so one action serves both enabling and disabling.
     */
    public void activateScenario(Context context, String scenarioCard, boolean activate, BaseCallback<Object> baseCallback) {
        CardInfo cardInfo = null;
        try {
            // A GsonUtilException is caught and logged, leaving cardInfo null so the check below
            // reports it.
            cardInfo = GsonUtils.fromJson(scenarioCard, CardInfo.class);
        } catch (GsonUtilException e) {
            Logger.error("GsonUtils scenarioCard meet GsonUtilException " + e.getMessage());
        }
        // Both unparseable JSON and a null parse result end here with code -2, and nothing is
        // bound.
        if (cardInfo == null) {
            baseCallback.onFailure(-2, "");
            return;
        }
        Intent intent = new Intent(ACTION_ACTIVATE_SCENARIO);
        intent.putExtra(SCENARIO_SERVICE_ACTIVATE_KEY, activate);
        intent.putExtra(SCENARIO_SERVICE_SCENARIO_ID_KEY, cardInfo.getScenarioCardId());
        intent.putExtra(SCENARIO_SERVICE_CARD_VERSION_KEY, cardInfo.getCardVersion());
        binderService(context, intent, new IHiscenarioServiceCallback.Stub() {
            @Override
            public void callback(Intent resultIntent) {
                SafeIntent safeIntent = new SafeIntent(resultIntent);
                String resultCode = safeIntent.getStringExtra(HiScenarioServiceManager.SCENARIO_SERVICE_RESULT_CODE);
                if ("1".equals(resultCode)) {
                    Logger.info("Activate scenarios success");
                    baseCallback.onSuccess(new Object());
                    return;
                }
                Logger.error("Activate scenarios failed");
                HiScenarioServiceManager.this.onFailure(baseCallback, resultCode);
            }
        });
    }

    /**
     * Sends the action with no extras; success means the reply code was "1". Any other code
     * arrives through onFailure.
     */
    public void checkPrivacySigned(Context context, BaseCallback<Object> baseCallback) {
        binderService(context, new Intent(ACTION_CHECK_PRIVACY), new IHiscenarioServiceCallback.Stub() {
            @Override
            public void callback(Intent intent) {
                SafeIntent safeIntent = new SafeIntent(intent);
                String resultCode = safeIntent.getStringExtra(HiScenarioServiceManager.SCENARIO_SERVICE_RESULT_CODE);
                if ("1".equals(resultCode)) {
                    Logger.info("Check privacy success");
                    baseCallback.onSuccess(new Object());
                    return;
                }
                Logger.warn("Check privacy failed");
                HiScenarioServiceManager.this.onFailure(baseCallback, resultCode);
            }
        });
    }

    /**
     * Sends the URL list and passes the reply's result string to the caller unparsed. The string
     * may be null if the service set no result extra.
     */
    public void downloadIconImages(Context context, List<String> imageUrls, BaseCallback<String> baseCallback) {
        Intent intent = new Intent(ACTION_DOWNLOAD_IMAGE);
        Object[] array = imageUrls.toArray();
        // toArray yields Object[], and copyOf with String[].class produces a real String[] so the
        // String-array putExtra overload is used. An empty list sends an empty array.
        intent.putExtra(SCENARIO_SERVICE_IMAGE_URLS_KEY, Arrays.copyOf(array, array.length, String[].class));
        binderService(context, intent, new IHiscenarioServiceCallback.Stub() {
            @Override
            public void callback(Intent intent) {
                SafeIntent safeIntent = new SafeIntent(intent);
                String resultCode = safeIntent.getStringExtra(HiScenarioServiceManager.SCENARIO_SERVICE_RESULT_CODE);
                if ("1".equals(resultCode)) {
                    // Unlike the other success branches, nothing is logged here before the result
                    // is delivered.
                    String result = safeIntent.getStringExtra(HiScenarioServiceManager.SCENARIO_SERVICE_RESULT);
                    baseCallback.onSuccess(result);
                    return;
                }
                Logger.error("Download Icon Images failed");
                HiScenarioServiceManager.this.onFailure(baseCallback, resultCode);
            }
        });
    }

    /**
     * Synchronous, with no binding involved. The provider is called with method getImageResource
     * and the key as its string argument. When the context is null or the call throws
     * IllegalArgumentException or SecurityException, the caller gets an empty Bundle.
     */
    public Bundle getImageDataFromProvider(Context context, String key) {
        // The same empty Bundle is sent as the call's extras and returned as the fallback result.
        Bundle params = new Bundle();
        if (context != null) {
            try {
                // The application context is used for the resolver. ContentResolver.call can
                // itself return null if the provider returns none, so callers may still receive
                // null.
                return context.getApplicationContext().getContentResolver().call(Uri.parse(CONTENT_PROVIDER_URI), GET_IMAGE_RESOURCE, key, params);
            } catch (IllegalArgumentException | SecurityException e) {
                Logger.error("getDataFromProvider Exception");
                return params;
            }
        } else {
            Logger.error("context is null when get data form provider");
            return params;
        }
    }

    /**
     * Chooses how to run a card. Version 0 runs the scenario by card id; any other version runs
     * the card's manual VA. Parse failures and a missing manual VA both report -2.
     */
    public void manualExecute(Context context, String scenarioCard, BaseCallback<Object> baseCallback) {
        CardInfo cardInfo = null;
        try {
            cardInfo = GsonUtils.fromJson(scenarioCard, CardInfo.class);
        } catch (GsonUtilException e) {
            Logger.error("GsonUtils map meet GsonUtilException " + e.getMessage());
        }
        if (cardInfo == null) {
            baseCallback.onFailure(-2, "");
            return;
        }
        if (isScenarioModel(cardInfo.getCardVersion())) {
            executeScenario(context, cardInfo.getScenarioCardId(), baseCallback);
            return;
        }
        // The reason comes from the MANUAL exec type, and the event type sent with it is looked up
        // from that same reason, so the two extras stay consistent.
        int reason = Constants.ExecType.MANUAL.getReason();
        // The card id goes to the service inside the JSON extension, since the VA request carries
        // no separate scenario-id extra.
        ExecExtData extData = new ExecExtData(cardInfo.getScenarioCardId());
        // Checked only on the VA path, because scenario-model cards never read manualVa.
        if (cardInfo.getManualVa() == null) {
            Logger.warn("Execute scenarios ManualVa is null");
            baseCallback.onFailure(-2, "");
            return;
        }
        executeVa(context, cardInfo.getManualVa().getId(), reason, Constants.ExecType.getEventByReason(reason), GsonUtils.toJson(extData), baseCallback);
    }

    /**
     * queryType is forwarded unchanged as an int extra. The reply's result string is handed to the
     * caller without parsing.
     */
    public void queryScenarios(Context context, int queryType, BaseCallback<String> baseCallback) {
        Intent intent = new Intent(ACTION_QUERY_SCENARIOS);
        intent.putExtra(SCENARIO_SERVICE_QUERY_TYPE_KEY, queryType);
        binderService(context, intent, new IHiscenarioServiceCallback.Stub() {
            @Override
            public void callback(Intent resultIntent) {
                SafeIntent safeIntent = new SafeIntent(resultIntent);
                String resultCode = safeIntent.getStringExtra(HiScenarioServiceManager.SCENARIO_SERVICE_RESULT_CODE);
                if ("1".equals(resultCode)) {
                    Logger.info("Query scenarios success");
                    String result = safeIntent.getStringExtra(HiScenarioServiceManager.SCENARIO_SERVICE_RESULT);
                    baseCallback.onSuccess(result);
                    return;
                }
                Logger.error("Query scenarios failed");
                HiScenarioServiceManager.this.onFailure(baseCallback, resultCode);
            }
        });
    }

    /**
     * Returns the raw result string, while queryShowScenariosNew sends the same action but parses
     * the reply into CardInfo objects.
     */
    public void queryShowScenarios(Context context, BaseCallback<String> baseCallback) {
        binderService(context, new Intent(ACTION_QUERY_SHOW_SCENARIOS), new IHiscenarioServiceCallback.Stub() {
            @Override
            public void callback(Intent intent) {
                SafeIntent safeIntent = new SafeIntent(intent);
                String resultCode = safeIntent.getStringExtra(HiScenarioServiceManager.SCENARIO_SERVICE_RESULT_CODE);
                if ("1".equals(resultCode)) {
                    Logger.info("Query showScenarios success");
                    String result = safeIntent.getStringExtra(HiScenarioServiceManager.SCENARIO_SERVICE_RESULT);
                    baseCallback.onSuccess(result);
                    return;
                }
                Logger.error("Query showScenarios failed");
                HiScenarioServiceManager.this.onFailure(baseCallback, resultCode);
            }
        });
    }

    /**
     * Same request as queryShowScenarios, but the reply is parsed and each card's icon paths are
     * made absolute before the list is delivered.
     */
    public void queryShowScenariosNew(Context context, final BaseCallback<List<CardInfo>> baseCallback) {
        binderService(context, new Intent(ACTION_QUERY_SHOW_SCENARIOS), new IHiscenarioServiceCallback.Stub() {
            @Override
            public void callback(Intent intent) {
                SafeIntent safeIntent = new SafeIntent(intent);
                String resultCode = safeIntent.getStringExtra(HiScenarioServiceManager.SCENARIO_SERVICE_RESULT_CODE);
                // A non-success code exits before the result extra is read.
                if (!"1".equals(resultCode)) {
                    Logger.error("Query showScenariosNew failed");
                    HiScenarioServiceManager.this.onFailure(baseCallback, resultCode);
                    return;
                }
                Logger.info("Query showScenariosNew success");
                String result = safeIntent.getStringExtra(HiScenarioServiceManager.SCENARIO_SERVICE_RESULT);
                // A success reply with a null or empty result counts as an empty list, not as a
                // failure.
                if (TextUtils.isEmpty(result)) {
                    ArrayList<CardInfo> arrayList = new ArrayList<>();
                    baseCallback.onSuccess(arrayList);
                    return;
                }
                ShowScenarioInfo showScenarioInfo;
                try {
                    // The anonymous TypeToken subclass captures ShowScenarioInfo as a reflective
                    // Type for GsonUtils.
                    showScenarioInfo = (ShowScenarioInfo) GsonUtils.fromJson(result, new TypeToken<ShowScenarioInfo>() {} .getType());
                } catch (GsonUtilException e) {
                    Logger.error("HiScenarioService result parse error");
                    // Passing null makes onFailure report code 0.
                    HiScenarioServiceManager.this.onFailure(baseCallback, null);
                    return;
                }
                // The list is delivered as returned by getScenarioBriefs, after the loop below has
                // changed its elements.
                List<CardInfo> scenarioBriefs = showScenarioInfo.getScenarioBriefs();
                for (CardInfo cardInfo : scenarioBriefs) {
                    String logo = cardInfo.getLogo();
                    String linearIcon = cardInfo.getLinearIcon();
                    String darkIcon = cardInfo.getDarkIcon();
                    String gifIcon = cardInfo.getGifIcon();
                    String gifDarkIcon = cardInfo.getGifDarkIcon();
                    // Each non-empty icon field gets the same prefix, derived from the card's logo; the
                    // logo field itself is not changed. The objects are modified in place before
                    // they go to the caller.
                    String absoluteUrl = ScenarioCardLogoUtil.getAbsoluteUrl(logo);
                    cardInfo.setDarkIcon(TextUtils.isEmpty(darkIcon) ? darkIcon : absoluteUrl + darkIcon);
                    cardInfo.setGifIcon(TextUtils.isEmpty(gifIcon) ? gifIcon : absoluteUrl + gifIcon);
                    cardInfo.setGifDarkIcon(TextUtils.isEmpty(gifDarkIcon) ? gifDarkIcon : absoluteUrl + gifDarkIcon);
                    cardInfo.setLinearIcon(TextUtils.isEmpty(linearIcon) ? linearIcon : absoluteUrl + linearIcon);
                }
                // The caller receives the same list instance whose CardInfo objects the loop above
                // changed.
                baseCallback.onSuccess(scenarioBriefs);
            }
        });
    }

    /**
     * Same reply handling as checkPrivacySigned: code "1" gives success with a placeholder Object,
     * and any other code goes to onFailure.
     */
    public void startSignPrivacy(Context context, BaseCallback<Object> baseCallback) {
        binderService(context, new Intent(ACTION_START_SIGN_PRIVACY), new IHiscenarioServiceCallback.Stub() {
            @Override
            public void callback(Intent intent) {
                SafeIntent safeIntent = new SafeIntent(intent);
                String resultCode = safeIntent.getStringExtra(HiScenarioServiceManager.SCENARIO_SERVICE_RESULT_CODE);
                if ("1".equals(resultCode)) {
                    Logger.info("start sign privacy success");
                    baseCallback.onSuccess(new Object());
                    return;
                }
                Logger.warn("start sign privacy failed");
                HiScenarioServiceManager.this.onFailure(baseCallback, resultCode);
            }
        });
    }

    /**
     * Sends the full list of scenario ids in one request as a String array.
     */
    public void updateShowScenarios(Context context, List<String> scenarioIds, BaseCallback<Object> baseCallback) {
        Intent intent = new Intent(ACTION_UPDATE_SHOW_SCENARIOS);
        Object[] array = scenarioIds.toArray();
        // Converted the same way as in downloadIconImages. A list element that is not a String
        // would make copyOf throw ArrayStoreException.
        intent.putExtra(SCENARIO_SERVICE_SCENARIO_IDS_LIST_KEY, Arrays.copyOf(array, array.length, String[].class));
        binderService(context, intent, new IHiscenarioServiceCallback.Stub() {
            @Override
            public void callback(Intent intent) {
                // Only the result code is read; this reply carries no payload to the caller.
                String resultCode = new SafeIntent(intent).getStringExtra(HiScenarioServiceManager.SCENARIO_SERVICE_RESULT_CODE);
                if ("1".equals(resultCode)) {
                    Logger.info("Update showScenarios success");
                    baseCallback.onSuccess(new Object());
                    return;
                }
                Logger.error("Update showScenarios failed");
                HiScenarioServiceManager.this.onFailure(baseCallback, resultCode);
            }
        });
    }
}
