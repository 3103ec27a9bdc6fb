/*
 * A ViewModel with one public mutable string field, zhurdata, read and written directly.
 */
package com.velveno.aefi.model;

import androidx.lifecycle.ViewModel;

public class AddAEFIModule extends ViewModel {
    public String zhurdata = "";
}
