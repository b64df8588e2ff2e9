// Stand-in for the BeeCloud payment SDK's BCResult: the base of every answer.
package cn.beecloud.async;

public class BCResult {
}
