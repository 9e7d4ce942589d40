/*
 * Fetches the user's parcel list from a cloud API one page at a time, turns each returned detail
 * into an ExpressInfo and hands the sorted list to the callback. doInBackground fills the request
 * header with a stored or newly generated uid and version values, and buildRequest adds one group
 * holding state filters chosen by mode, one extra item and one page parameter. fetchAllPages then
 * loops over page numbers, rewriting that page parameter before each call. parseItems reads only
 * the first element at each nesting level of the response and saves the server's total in the
 * totalCount field, which fetchAllPages checks to decide when to stop.
 */
package unnamed;

import android.text.TextUtils;

import com.huawei.iotplatform.appcommon.base.openapi.callback.BaseCallback;
import com.huawei.iotplatform.appcommon.base.openapi.log.Log;
import com.huawei.iotplatform.appcommon.base.openapi.net.SyncResult;
import com.huawei.iotplatform.appcommon.base.openapi.task.BaseTask;
import com.huawei.iotplatform.appcommon.base.openapi.utils.CompatUtil;
import com.huawei.iotplatform.appcommon.base.openapi.utils.JsonUtil;
import com.huawei.iotplatform.appcommon.base.openapi.utils.PackageUtil;
import com.huawei.iotplatform.appcommon.base.openapi.utils.SharedPreferencesUtil;
import com.huawei.iotplatform.appcommon.devicemanager.enums.ExpressStateEnum;

import java.time.DateTimeException;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.stream.Collectors;

import unnamed.ExpressRequest.RequestBody2.RequestBodyGroup;
import unnamed.ExpressRequest.RequestBody2.RequestBodyGroup.RequestBodySubGroup;
import unnamed.ExpressRequest.RequestBody2.RequestBodyGroup.RequestBodySubGroup.RequestBodyItemGroup;
import unnamed.ExpressRequest.RequestBody2.RequestBodyGroup.RequestBodySubGroup.RequestBodyItemGroup.RequestExtraGroup;
import unnamed.ExpressRequest.RequestBody2.RequestBodyGroup.RequestBodySubGroup.RequestBodyItemGroup.RequestExtraGroup.RequestExtraItem;
import unnamed.ExpressRequest.RequestBody2.RequestBodyGroup.RequestBodySubGroup.RequestBodyItemGroup.RequestPageGroup;
import unnamed.ExpressRequest.RequestBody2.RequestBodyGroup.RequestBodySubGroup.RequestBodyItemGroup.RequestPageGroup.RequestBodyPageParam;
import unnamed.ExpressRequest.RequestBody2.RequestBodyGroup.RequestBodySubGroup.RequestBodyItemGroup.RequestStateGroup.states;
import unnamed.ExpressResponseBodyResult.Group.SubGroup.ItemGroup.StatusGroup.StatusItems.ItemList.ExpressDetail;
import unnamed.ExpressResponseBodyResult.Group.SubGroup.ItemGroup.StatusGroup.StatusItems.ItemList.ExpressDetail.ExpressTraceItem;

/**
 * Task that fetches the express (parcel) information list.
 *
 */
public class ExpressInfoListTask extends BaseTask {
    /**
     * Tag passed to every log call in this class.
     */
    public static final String LOG_TAG = "f5c";

    // total package item count reported by the server
    public int totalCount;

    // 1: current packages, 2: finished packages; other values add no state filter
    public int mode;

    // receives the express information list
    public BaseCallback<List<ExpressInfo>> callback;

    /**
     * mode picks the state filters that buildRequest adds; callback may be null, in which case
     * deliverResult skips delivery.
     */
    public ExpressInfoListTask(int mode, BaseCallback<List<ExpressInfo>> callback) {
        this.mode = mode;
        this.callback = callback;
    }

    /**
     * Appends to the list it is given, so a second call adds the same states again. Mode 2 adds
     * the single FINISH state, mode 1 adds nine in-progress states, and any other mode adds
     * nothing, so the request carries no state filter.
     */
    private void addStateFilters(List<states> statesFilter) {
        if (mode == 2) {
            states states = new states("{\"state\":\"FINISH\"}");
            statesFilter.add(states);
        }

        if (mode == 1) {
            states states = new states("{\"state\":\"ACCEPT\"}");
            statesFilter.add(states);
            states state = new states("{\"state\":\"TRANSPORT\"}");
            statesFilter.add(state);

            states State = new states("{\"state\":\"CONSIGN\"}");
            statesFilter.add(State);

            states State0 = new states("{\"state\":\"OVERDUE\"}");
            statesFilter.add(State0);

            states State1 = new states("{\"state\":\"DELIVERING\"}");
            statesFilter.add(State1);

            states State2 = new states("{\"state\":\"AGENT\"}");
            statesFilter.add(State2);

            states State3 = new states("{\"state\":\"REJECT\"}");
            statesFilter.add(State3);

            states State4 = new states("{\"state\":\"FAILED\"}");
            statesFilter.add(State4);

            states State5 = new states("{\"state\":\"RETURN\"}");
            statesFilter.add(State5);
        }
    }

    /**
     * Maps one response detail to an ExpressInfo. The icon URL is read through the company info
     * and company list with no null checks, so both must be present in the detail.
     */
    public final ExpressInfo convertItem(ExpressDetail detail) {
        ExpressInfo item = new ExpressInfo();
        item.phoneNum = detail.getPhoneNum();
        item.trackingNum = detail.getTrackingNum();
        item.expressMessage = detail.getExpressMessage();
        item.expressIconUrl = detail.getCompanyInfo().getCompanyList().getIconUrl();
        // The status string from the server is turned into the code that ExpressStateEnum assigns
        // to it.
        item.expressStatus = ExpressStateEnum.getCodeByString(detail.getStatus());
        item.expressName = detail.getExpressName();
        item.expressSign = detail.getExpressSign();
        item.expressCode = detail.getExpressCode();
        item.address = detail.getAddress();
        // The time goes through formatTime, so an empty or unparseable value becomes an empty
        // string rather than an error.
        item.expressTime = formatTime(detail.getExpressTime());

        List<ExpressTraceItem> trace = detail.getTraceList();
        // When the trace list is null or empty, expressTrace keeps whatever default ExpressInfo
        // gives it.
        if (trace != null && !trace.isEmpty()) {
            List<ExpressTrace> expressTraceList = new ArrayList<>();
            for (int i = 0; i < trace.size(); i++) {
                ExpressTrace expressTrace = new ExpressTrace(0);
                expressTrace.time = formatTime(trace.get(i).getTime());
                expressTrace.message = trace.get(i).getMessage();
                expressTraceList.add(expressTrace);
            }
            item.expressTrace = expressTraceList;
        }
        return item;
    }

    @Override
    public SyncResult<List<ExpressInfo>> doInBackground() {
        // Prepares the header and body of a new request, then returns fetchAllPages's result
        // unchanged.
        Log.info(true, LOG_TAG, "GetExpressInfoListTask start");
        ExpressRequest request = new ExpressRequest();
        ExpressRequest.RequestHeader header = request.header;
        // The uid is kept under "express_uid" so later runs send the same id. Only when none is
        // stored is a random UUID generated and saved.
        String uid = SharedPreferencesUtil.getString("express_uid", "");
        if (TextUtils.isEmpty(uid)) {
            UUID uuid = UUID.randomUUID();
            uid = String.valueOf(uuid);
            SharedPreferencesUtil.setString("express_uid", uid);
            header.getHeaderBody().setUid(uid);
        } else {
            header.getHeaderBody().setUid(uid);
        }
        header.getHeaderBody().setAppType(12);
        header.getHeaderBody().setAppVersionCode(
                String.valueOf(PackageUtil.getAppVersionCode(DeviceEnvironment.getContext())));
        // The system version is the OS version with a fixed prefix, while osVersion carries the
        // bare value.
        header.getHeaderBody().setSystemVersion(
                "HarmonyOS_" + PackageUtil.getHarmonyOsVersion());
        header.getHeaderBody().setOsVersion(PackageUtil.getHarmonyOsVersion());
        header.getHeaderBody().setOsApiVersion(PackageUtil.getHarmonyOsApiVersion());

        // Must run before fetchAllPages, because setPageNo writes into the first group, subgroup
        // and page parameter that buildRequest creates.
        buildRequest(request);
        return fetchAllPages(request);
    }

    /**
     * On any failed or unreadable page it returns an error result with null data, and the pages
     * gathered so far are dropped.
     */
    public final SyncResult<List<ExpressInfo>> fetchAllPages(ExpressRequest request) {
        // Requests page after page until a page is empty or all reported items have been received
        int pageNo = 0;
        List<ExpressInfo> allExpressInfoList = new ArrayList<>();
        SyncResult<String> response;
        while (true) {
            Log.info(true, LOG_TAG, "SyncCloudApi.GetExpressInfoListTask start requestCount=", pageNo);

            // The page number is sent as a string inside a one-entry map, for example pageNo
            // mapped to "0" on the first pass.
            HashMap<String, String> suffixPageNo = new HashMap<>();
            suffixPageNo.put("pageNo", String.valueOf(pageNo));

            // set pageNo
            setPageNo(request, suffixPageNo);
            // The whole request is serialized again on each pass, so the page parameter just
            // written is included.
            response = CloudApi.reportAbilities(JsonUtil.toJsonObject(request));
            if (!response.isSuccess()) {
                Log.warn(true, LOG_TAG, "SyncCloudApi.GetExpressInfoListTask code = ",
                        response.getCode(), "msg=", response.getMsg());
                // The server's own code and message are passed through.
                return new SyncResult<>(response.getCode(), response.getMsg(), null);
            }

            // parse the result of the response
            Map<String, Object> result = JsonUtil.parseObject(response.getData(), Map.class);
            // The response must be a JSON object with a non-null "result" entry, otherwise the
            // task reports -1.
            if (result == null || result.isEmpty() || result.get("result") == null) {
                Log.warn(true, LOG_TAG, "SyncCloudApi.GetExpressInfoListTask code = ",
                        response.getCode(), "msg=", response.getMsg());
                return new SyncResult<>(-1, response.getMsg(), null);
            }

            // The "result" value is turned back into a string and parsed a second time into the
            // typed response model.
            ExpressResponseBodyResult data = JsonUtil.parseObject(
                    String.valueOf(result.get("result")), ExpressResponseBodyResult.class);
            Log.info(true, LOG_TAG, "SyncCloudApi.GetExpressInfoListTask code = ",
                    response.getCode(), "msg=", response.getMsg());
            if (data == null) {
                Log.warn(true, LOG_TAG, "SyncCloudApi.GetExpressInfoListTask code = ",
                        response.getCode(), "msg=", response.getMsg());
                return new SyncResult<>(-1, response.getMsg(), null);
            }
            List<ExpressInfo> expressInfoList = parseItems(data);
            // An empty page ends the loop while keeping the items already gathered. This also
            // covers a first page with no parcels, which gives a successful empty list.
            if (CompatUtil.isEmpty(expressInfoList)) {
                Log.info(true, LOG_TAG, "SyncCloudApi.GetExpressInfoListTask last end");
                break;
            }
            Log.info(true, LOG_TAG, "SyncCloudApi.GetExpressInfoListTask end requestCount=", pageNo);
            pageNo++;
            allExpressInfoList.addAll(expressInfoList);

            // Stops once the gathered count equals the totalCount from the latest page. For
            // example, with a total of 25 and pages of 10, the sizes go 10, 20, 25, and the loop
            // ends after three requests. pageNo was already incremented above.
            if (totalCount != allExpressInfoList.size()) {
                continue;
            } else {
                Log.info(true, LOG_TAG, "SyncCloudApi.GetExpressInfoListTask last end");
                break;
            }
        }
        // Sorts by the int key that ExpressSortComparator(0) supplies. Stream sorting of this
        // ordered list is stable, so items with equal keys keep their page order.
        List<ExpressInfo> allExpressInfoListSort =
                allExpressInfoList.stream().sorted(Comparator.comparingInt(new ExpressSortComparator(0)))
                        .collect(Collectors.toList());
        // Code 0 signals success even when the list is empty.
        return new SyncResult<>(0, "success", allExpressInfoListSort);
    }

    /**
     * Shifts a yyyyMMddHHmmss time by eight hours and formats it as yyyy-MM-dd HH:mm
     *
     * @param traceTime time in yyyyMMddHHmmss
     * @return formatted time, or an empty string if it is empty or cannot be parsed
     */
    public final String formatTime(String traceTime) {
        // Null and empty input both return an empty string without logging.
        if (TextUtils.isEmpty(traceTime)) {
            return "";
        }
        try {
            // Seconds are parsed and then dropped by the output pattern. For example, 17:30:45
            // shifted by eight hours is printed as 01:30 on the following day.
            LocalDateTime ldt =
                    LocalDateTime.parse(traceTime, DateTimeFormatter.ofPattern("yyyyMMddHHmmss"))
                            .plusHours(8L);
            return DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm").format(ldt);
        } catch (IllegalArgumentException e) {
            Log.error(true, LOG_TAG, "processTime IllegalArgumentException");
        } catch (DateTimeException e) {
            Log.error(true, LOG_TAG, "processTime DateTimeException");
        }
        return "";
    }

    /**
     * Only the first group, subgroup, item group and item list are read, and any further elements
     * are ignored. Empty data gives an empty list, which fetchAllPages treats as the last page.
     */
    public final List<ExpressInfo> parseItems(ExpressResponseBodyResult data) {
        List<ExpressInfo> expressInfoList = new ArrayList<>();
        if (CompatUtil.isEmpty(data.getGroups())) {
            return expressInfoList;
        }
        // Each level is checked before it is indexed, but the status group and status items
        // themselves are called directly.
        if (data.getGroups().get(0) != null
                && !CompatUtil.isEmpty(data.getGroups().get(0).getSubGroups())
                && data.getGroups().get(0).getSubGroups().get(0)
                != null
                && !CompatUtil.isEmpty(data.getGroups().get(0).getSubGroups().get(0).getItemGroups())
                && data.getGroups().get(0).getSubGroups().get(0).getItemGroups()
                .get(0) != null
                && !CompatUtil.isEmpty(data.getGroups().get(0).getSubGroups().get(0).getItemGroups().get(0)
                .getStatusGroup().getStatusItems().getItemLists())
                && data.getGroups()
                .get(0)
                .getSubGroups()
                .get(0)
                .getItemGroups()
                .get(0)
                .getStatusGroup()
                .getStatusItems()
                .getItemLists()
                .get(0)
                != null) {
            List<ExpressDetail> details =
                    data.getGroups()
                            .get(0)
                            .getSubGroups()
                            .get(0)
                            .getItemGroups()
                            .get(0)
                            .getStatusGroup()
                            .getStatusItems()
                            .getItemLists()
                            .get(0)
                            .getDetails();
            if (details != null && !details.isEmpty()) {

                // totalCount is updated only when this page has details. Otherwise it keeps the
                // value from an earlier page.
                totalCount =
                        data.getGroups()
                                .get(0)
                                .getSubGroups()
                                .get(0)
                                .getItemGroups()
                                .get(0)
                                .getStatusGroup()
                                .getStatusItems()
                                .getItemLists()
                                .get(0)
                                .getTotalCount();

                // Each detail goes through convertItem in response order.
                expressInfoList =
                        details.stream()
                                .map(detail -> convertItem(detail))
                                .collect(Collectors.toList());
                return expressInfoList;
            }
        }
        return expressInfoList;
    }

    /**
     * Writes the page parameter into the first page parameter of the request.
     *
     * @param request  request model
     * @param pageNums page number
     */
    public final void setPageNo(ExpressRequest request, HashMap<String, String> pageNums) {
        // Overwrites the first page parameter in place, so the same request object can be reused
        // for every page.
        List<ExpressRequest.RequestBody2.RequestBodyGroup> groups = request.getBody().getGroups();
        ExpressRequest.RequestBody2.RequestBodyGroup group = groups.get(0);
        // If the first group is null, the request is sent with whatever page parameter it already
        // holds.
        if (group == null) {
            return;
        }

        ExpressRequest.RequestBody2.RequestBodyGroup.RequestBodySubGroup requestBodySubGroup =
                group.getSubGroups().get(0);
        ExpressRequest.RequestBody2.RequestBodyGroup.RequestBodySubGroup.RequestBodyItemGroup requestBodyItemGroup =
                requestBodySubGroup.getItemGroup();
        // The map is serialized to a JSON string before it is stored as the page parameter.
        requestBodyItemGroup
                .getPageGroup()
                .getPageParams()
                .get(0)
                .setPageParam(JsonUtil.getJsonString(pageNums));
    }

    /**
     * Forwards code, message and data to the callback. Data is null on failure and the sorted list
     * on success. Nothing is sent when either the callback or the result is null.
     */
    public void deliverResult(SyncResult<List<ExpressInfo>> notifyResult) {
        if (callback != null && notifyResult != null) {
            callback.onResult(
                    notifyResult.getCode(), notifyResult.getMsg(), notifyResult.getData());
        }
    }

    /**
     * Build a request body model and add packet status filtering, additional request parameters, and
     * paging parameters to the request model
     * 构建一个请求体模型，并将包状态过滤、附加请求参数和分页参数添加到请求模型中
     *
     * @param request request
     */
    public final void buildRequest(ExpressRequest request) {
        // A new subgroup is used as it comes from its constructor: its item group and that group's
        // state, extra and page lists are added to directly.
        RequestBodySubGroup group1 = new RequestBodySubGroup();
        RequestBodyItemGroup item1 = group1.itemGroup;
        List<states> states = item1.getStateGroup().getStates();
        addStateFilters(states);

        RequestExtraGroup requestExtraGroup2 = item1.getExtraGroup();
        List<RequestExtraItem> extraItems = requestExtraGroup2.getItems();
        // One extra item with default fields is always sent.
        RequestExtraItem extraItem = new RequestExtraItem();
        extraItems.add(extraItem);

        RequestPageGroup requestPageGroup3 = item1.getPageGroup();
        List<RequestBodyPageParam> requestBodyPageParams = requestPageGroup3.getPageParams();
        // This default page parameter is the one setPageNo fills before each call.
        RequestBodyPageParam requestBodyPageParam = new RequestBodyPageParam();
        requestBodyPageParams.add(requestBodyPageParam);

        // The new group is appended, and setPageNo reads groups.get(0), so it must end up first in
        // the list. A second buildRequest call would add a group whose page parameter is never
        // set.
        List<RequestBodyGroup> groups = request.getBody().getGroups();
        RequestBodyGroup group = new RequestBodyGroup();
        group.subGroups.add(group1);
        groups.add(group);
    }

    /**
     * The result is cast to SyncResult without a check and passed to deliverResult.
     */
    @Override
    public void onPostExecute(Object result) {
        deliverResult((SyncResult) result);
    }
}
