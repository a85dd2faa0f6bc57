package com.sydavel.qtt;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import com.alipay.sdk.app.PayTask;

import java.util.HashMap;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.junit.runners.model.InitializationError;
import org.objectweb.asm.tree.MethodNode;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.internal.bytecode.ClassInstrumentor;
import org.robolectric.internal.bytecode.MutableClass;

/** The web page's payment results, with an Alipay that answers paid: only this test has it. */
@RunWith(PayTest.Runner.class)
@Config(shadows = PayTest.PaidPayTask.class)
public class PayTest extends WebPageCase {

    /** Alipay as when the user paid; keeps the order string it was given. */
    @Implements(PayTask.class)
    public static class PaidPayTask {
        static String orderInfo;

        @Implementation
        protected Map<String, String> payV2(String info, boolean showLoading) {
            orderInfo = info;
            Map<String, String> result = new HashMap<>();
            result.put("resultStatus", "9000");
            result.put("result", "{}");
            return result;
        }
    }

    /**
     * PayTask's constructor keeps values on the stack across its super call, which Robolectric can't
     * split: it is left whole (as Robolectric leaves Jacoco's) and the shadow is attached after super.
     */
    public static class Runner extends RobolectricTestRunner {
        public Runner(Class<?> testClass) throws InitializationError {
            super(testClass, defaultInjector().bind(ClassInstrumentor.class, new ClassInstrumentor() {
                @Override
                protected void instrumentConstructor(MutableClass c, MethodNode m) {
                    if (c.getName().equals(PayTask.class.getName())) addCallToRoboInit(c, m);
                    else super.instrumentConstructor(c, m);
                }
            }).build());
        }
    }

    @Test
    public void paidOrRefused() throws Exception {
        logIn("13800000002", "123456");
        String id = order();
        open(server.getRoot() + "home/Order/detail?id=" + id);
        assertEquals("订单不存在", pay("999"));
        assertNull(PaidPayTask.orderInfo);
        assertEquals("支付成功", pay(id));
        assertTrue(PaidPayTask.orderInfo.contains("%22out_trade_no%22%3A" + id + "%2C"));
        assertEquals("javascript:javatojscallback('{\"id\":" + id + "}')", shadowOf(web).getLastLoadedUrl());
    }
}
