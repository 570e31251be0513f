// Stand-in for the cwac-cam2 camera library (not served): the constant that the app uses.
package com.commonsware.cwac.cam2;

public enum ZoomStyle {
    NONE
}
