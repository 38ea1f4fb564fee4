package com.ixtavio.lms.app.mobile.shared.teachingmaterial.impl;

/**
 * A summary material: it has no course of its own.
 */
public class BilanHistory extends TeachingMaterialLite {
}
