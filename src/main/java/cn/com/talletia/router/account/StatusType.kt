/*
 * Empty marker interface with no members for types to implement.
 */
package cn.com.talletia.router.account

interface StatusType
