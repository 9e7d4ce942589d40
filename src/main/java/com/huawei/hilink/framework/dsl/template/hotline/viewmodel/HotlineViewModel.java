/*
 * Renders a hotline card and makes it open the dialer when tapped. createView looks up the
 * container and the display item. bindEvents checks the card and base model types, copies number,
 * address and postcode from the card into the model, and calls refreshLayout. setupLayout builds
 * name and number text and fills the display item on phone clients. loadData attaches the tap
 * handler. setupLayout and loadData do nothing while hotlineModel is null, which it remains until
 * bindEvents passes both type checks.
 */
package com.huawei.hilink.framework.dsl.template.hotline.viewmodel;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.alibaba.fastjson.JSONObject;
import com.huawei.hilink.framework.dsl.R;
import com.huawei.hilink.framework.dsl.material.relation.Relation;
import com.huawei.hilink.framework.dsl.material.view.Card;
import com.huawei.hilink.framework.dsl.material.view.HotlineCard;
import com.huawei.hilink.framework.dsl.parse.ModelParser;
import com.huawei.hilink.framework.dsl.template.base.model.ViewModelProduceParam;
import com.huawei.hilink.framework.dsl.template.base.viewmodel.BaseViewModel;
import com.huawei.hilink.framework.dsl.template.display.model.DisplayItemModel;
import com.huawei.hilink.framework.dsl.template.display.view.DisplayItemView;
import com.huawei.hilink.framework.dsl.template.hotline.model.HotlineModel;
import com.huawei.hilink.framework.dsl.utils.RenderUtils;
import com.huawei.iotplatform.appcommon.base.openapi.log.Log;
import com.huawei.iotplatform.appcommon.homebase.openapi.entity.device.HiLinkDeviceEntity;
import com.huawei.iotplatform.appcommon.homebase.openapi.entity.device.ServiceEntity;

import java.util.List;

/**
 *
 * hotline素材视图模型，用来处理和hotline相关的界面和渲染
 *
 *
 */
public class HotlineViewModel extends BaseViewModel {
    public static final String TAG = HotlineViewModel.class.getSimpleName();

    /**
     * Prefixed to the stored number to form the dial URI; for example, number 12345 gives
     * tel:12345.
     */
    public static final String TEL_SCHEME = "tel:";

    public ViewGroup containerView;

    public DisplayItemView displayItemView;

    public HotlineCard hotlineCard;

    public HotlineModel hotlineModel;

    public HotlineViewModel(Context context, View view, Card baseCard, HiLinkDeviceEntity deviceInfo,
                            Relation[] relations) {
        super(context, view, baseCard, deviceInfo, relations);
    }

    public HotlineViewModel(ViewModelProduceParam viewModelProduceParam) {
        super(viewModelProduceParam);
    }

    /**
     * Builds display content from the number alone when name is null, or from name followed by
     * number otherwise. It resolves that content into a DisplayItemModel with uiUpdateTrustList
     * and renders it into displayItemView. Only setupLayout calls it, and only on phone clients.
     */
    public final void updateTextByPhone(JSONObject name, JSONObject number) {
        JSONObject templateContent;
        if (name == null) {
            // 不拼title的时候，title的字符串是空
            templateContent = ModelParser.createTextDisplayContent(number);
        } else {
            templateContent = ModelParser.createTextDisplayContent(name, number);
        }
        DisplayItemModel displayItemModel = ModelParser.getDisplayItemModel(context, templateContent,
                uiUpdateTrustList);
        Log.info(true, TAG, "updateTextByPhone() displayItemModel = ", displayItemModel);
        // Start gravity is set on the model before rendering, so the text lines up with the start
        // edge.
        RenderUtils.setDisplayItemModelGravity(displayItemModel, "start");
        RenderUtils.fillingItemView(context, displayItemModel, displayItemView);
    }

    @Override
    public void createView() {
        // Without an inflated view, containerView and displayItemView both stay null.
        if (view == null) {
            return;
        }

        containerView = view.findViewById(R.id.template_hotline_container);
        displayItemView = view.findViewById(R.id.template_hotline_display);
    }

    @Override
    public void bindEvents() {
        // Returns before any field is assigned, leaving hotlineCard and hotlineModel null.
        if (!(card instanceof HotlineCard)) {
            return;
        }
        hotlineCard = (HotlineCard) card;
        Log.info(true, TAG, "mHotlineCard = ", hotlineCard);
        // hotlineCard is already set at this point; if baseModel is not a HotlineModel,
        // hotlineModel stays null.
        if (!(baseModel instanceof HotlineModel)) {
            return;
        }
        hotlineModel = (HotlineModel) baseModel;
        // Only number, address and postcode are copied from the card; the name shown by
        // setupLayout is whatever the model already holds.
        hotlineModel.setNumber(hotlineCard.getNumber());
        hotlineModel.setAddress(hotlineCard.getAddress());
        hotlineModel.setPostcode(hotlineCard.getPostcode());
        Log.info(true, TAG, "mHotlineModel = ", hotlineModel);
        refreshLayout();
    }

    @Override
    public void updateUiByChange(List<ServiceEntity> serviceEntityList) {

    }

    @Override
    public void loadData() {
        // No tap handler is attached unless there is a context, a model and a non-empty number.
        if (context == null || hotlineModel == null || TextUtils.isEmpty(hotlineModel.getNumber())) {
            return;
        }
        containerView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Checked again at tap time, so on other client types a tap only logs a warning.
                if (!RenderUtils.isClientTypePhone()) {
                    Log.warn(true, TAG, "not phone cant click!");
                    return;
                }
                // The number is read when tapped rather than when the listener is attached, so the
                // current value of the model is dialed.
                String number = hotlineModel.getNumber();
                Intent intent = new Intent();
                // ACTION_DIAL opens a dialer with the number filled in and leaves placing the call
                // to the user.
                intent.setAction(Intent.ACTION_DIAL);
                intent.setData(Uri.parse(TEL_SCHEME + number));
                try {
                    context.startActivity(intent);
                } catch (ActivityNotFoundException e) {
                    Log.error(true, TAG, "start activity error");
                }
            }
        });
    }

    @Override
    public void setupLayout() {
        if (hotlineModel == null) {
            return;
        }
        // Each text stays null when its field is empty; the name uses size MEDIUM and the number
        // SMALL.
        JSONObject name = null;
        if (!TextUtils.isEmpty(hotlineModel.getName())) {
            name = ModelParser.createNormalText(hotlineModel.getName(), "MEDIUM");
        }
        JSONObject number = null;
        if (!TextUtils.isEmpty(hotlineModel.getNumber())) {
            number = ModelParser.createNormalText(hotlineModel.getNumber(), "SMALL");
        }
        // On other client types this method builds the texts but renders nothing.
        if (RenderUtils.isClientTypePhone()) {
            updateTextByPhone(name, number);
        }
    }
}
