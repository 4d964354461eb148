/*
 * Holds a reference to one EditText so a row can reuse it.
 */
package com.TordaRo.AEGEE_Leon.adapter;

import android.widget.EditText;

public class EditTextHolder 
{
	EditText editText;
}
