/*
 * Loads the company contact, address and name in both Arabic and English from string resources
 * once, at construction, and exposes them through getters. The constructor builds one Resources
 * object per locale through AppUtils.getLocalizedResources and then reads the same three string
 * IDs from each.
 */
package com.selbeto.EXC.Entities;

import android.content.Context;
import android.content.res.Resources;
import android.os.Build;

import com.selbeto.EXC.Utilities.AppUtils;
import com.selbeto.EXC.akwa.R;

import java.util.Locale;

public class CompanyInfo {
	private String ContactAr;
	private String AddressAr;
	private String NameAr;

	private String ContactEn;
	private String AddressEn;
	private String NameEn;
	Context context;
	Resources resourcesAr;
	Resources resourcesEn;

	public CompanyInfo(Context context) {
		this.context = context;

		// All three blocks share the API 17 check; on older versions the Resources stay null and
		// every getter returns null. The reads in the third block rely on both Resources having
		// been built by the first two.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
			resourcesAr = AppUtils.getLocalizedResources(this.context, new Locale("ar"));
		}

		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
			resourcesEn = AppUtils.getLocalizedResources(this.context, new Locale("en"));
		}

		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {

			this.ContactAr = resourcesAr.getString(R.string.company_contact);
			this.AddressAr = resourcesAr.getString(R.string.company_addres);
			this.NameAr = resourcesAr.getString(R.string.company_name);

			this.ContactEn = resourcesEn.getString(R.string.company_contact);
			this.AddressEn = resourcesEn.getString(R.string.company_addres);
			this.NameEn = resourcesEn.getString(R.string.company_name);
		}
	}

	public String getAddressAr() {
		return AddressAr;
	}

	public String getAddressEn() {
		return AddressEn;
	}

	public String getContactAr() {
		return ContactAr;
	}

	public String getContactEn() {
		return ContactEn;
	}

	public String getNameAr() {
		return NameAr;
	}

	public String getNameEn() {
		return NameEn;
	}
}
