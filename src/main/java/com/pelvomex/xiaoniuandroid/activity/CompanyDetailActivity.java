package com.pelvomex.xiaoniuandroid.activity;

/** The mine tab's company name: the user's own company, shown and edited as CompanyUpdateActivity does (110). */
public class CompanyDetailActivity extends CompanyUpdateActivity {
}
