package com.jr.jrshop.entities;

import java.io.Serializable;

/**
 * The newest version's parameters, kept by Preferences.setUpdateParam.
 */
public class AppInformationVo implements Serializable {
    private static final long serialVersionUID = 1L;
}
