/* Stand-in for LeanCloud's old social sign-in SDK (com.avos.sns, not served by Maven Central): social
   sign-in is not available here, so every login answers with an SNSException. */
package com.avos.sns;

public class SNSBase {
}
