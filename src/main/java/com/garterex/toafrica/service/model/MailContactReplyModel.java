/*
 * Empty model type that inherits all of its behaviour from BaseHolderModel.
 */
package com.garterex.toafrica.service.model;

import com.garterex.toafrica.framework.mvp.sub.BaseHolderModel;

public class MailContactReplyModel extends BaseHolderModel {

}
