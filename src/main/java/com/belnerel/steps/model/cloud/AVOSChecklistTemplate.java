/*
 * Cloud "ChecklistTemplate" class with no typed fields, extending AVObject directly rather than
 * AVOSObject.
 */
package com.belnerel.steps.model.cloud;

import com.avos.avoscloud.AVClassName;
import com.avos.avoscloud.AVObject;

@AVClassName(value = "ChecklistTemplate")
public class AVOSChecklistTemplate extends AVObject {

}
