/*
 * Marker class whose @BindingBuildInfo annotation triggers data-binding processing.
 */
package com.zenmeria.erguo;

import androidx.databinding.BindingBuildInfo;

@BindingBuildInfo
public class DataBindingTriggerClass {
}
