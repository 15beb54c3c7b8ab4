/*
 * Empty class that declares no fields, methods or constructors.
 */
package com.huawei.mvp.marker;

public class Marker {

}
