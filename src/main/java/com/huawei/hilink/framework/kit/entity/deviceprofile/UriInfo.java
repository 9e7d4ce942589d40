package com.huawei.hilink.framework.kit.entity.deviceprofile;

import java.io.Serializable;

/**
 * The "uriInfo" object of a device profile. No code reads its keys, so it holds none.
 */
public class UriInfo implements Serializable {
    private static final long serialVersionUID = 3377010754836169417L;
}
