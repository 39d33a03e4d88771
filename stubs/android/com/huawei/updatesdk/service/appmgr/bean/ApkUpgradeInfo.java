// Stand-in for the HMS update SDK's ApkUpgradeInfo: a newer version's details (none is ever offered).
package com.huawei.updatesdk.service.appmgr.bean;

import java.io.Serializable;

public class ApkUpgradeInfo implements Serializable {
}
