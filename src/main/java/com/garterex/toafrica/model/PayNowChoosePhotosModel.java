/*
 * Adds nothing to ChoosePhotosModel: its only member is a constructor that hands the network and
 * JSON-parse exception handlers to the parent, so every behaviour comes from the parent class.
 */
package com.garterex.toafrica.model;

import com.garterex.toafrica.framework.http.IJsonParseExceptionHandler;
import com.garterex.toafrica.framework.http.INetWorkExcetpionHandler;

/**
 * Picture scan of the pay-now photo picker; the same media store scan as the general photo
 * picker.
 */
public class PayNowChoosePhotosModel extends ChoosePhotosModel {

    public PayNowChoosePhotosModel(INetWorkExcetpionHandler netWorkExcetpionHandler, IJsonParseExceptionHandler jsonParseExceptionHandler) {
        super(netWorkExcetpionHandler, jsonParseExceptionHandler);
    }
}
