/*
 * Names the shared preferences file where the last-login time is stored.
 */
package cn.com.talletia.emp.security

const val SECURITY_SP = "zte_emp_security"
