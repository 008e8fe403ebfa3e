/*
 * Chooses an ad policy string from a policy XML document, using the video length, watch time since
 * the last ad and ad position given to the constructor. parsePolicy picks a rules block by
 * position, and matchStrategy takes either a direct Ad value or an If block. parseIfBlock
 * evaluates conditions through logicCondition, ifCondition and valueCompare, then follows Then or
 * Else. Nested If blocks overwrite the shared ifBlock, thenBlock and elseBlock fields. policystr
 * is the result, and parsePolicy copies it into the returned VastAdPolicy.
 */
package com.zalnera.videoplayer.Vast;

import com.zalnera.videoplayer.utils.ParseUtil;

import java.io.StringReader;
import java.util.Iterator;

import org.dom4j.Document;
import org.dom4j.DocumentException;
import org.dom4j.Element;
import org.dom4j.io.SAXReader;
import org.xml.sax.EntityResolver;
import org.xml.sax.InputSource;

public class VastAdPolicyParser {
    /**
     * Marker stored in policystr when no rule applies. It is a plain string, not a policy.
     */
    public static String NO_STRATEGY = "NO_STRATEGY";
    public static String PAUSE_AD_POLICY = "maxc=1&maxl=60";
    private long vlen;
    private long slen;
    private String pos;
    private String policystr;
    private Document document;
    /**
     * Fallback policy for positions other than preroll and the empty position.
     */
    private String defaultPolicy = "maxl=60&maxc=1";
    /**
     * The If, Else and Then elements under evaluation. matchStrategy or throughThenElseXML sets
     * them just before each parseIfBlock call, which reads them.
     */
    private Element ifBlock;
    private Element elseBlock;
    private Element thenBlock;
    private String xml;
    private VastAdPolicy policy;

    public String getPolicystr() {
        return policystr;
    }

    public String getPos() {
        return pos;
    }

    public long getSlen() {
        return slen;
    }

    public long getVlen() {
        return vlen;
    }

    /**
     * @param vlen
     *            视频时长
     * @param slen
     *            上次广告开始时间和视频播放位置偏差
     */
    public VastAdPolicyParser(long vlen, long slen, String pos, String VastAdPolicy, boolean policyModified) {
        this.vlen = vlen;
        this.slen = slen;
        this.pos = pos;
        policy = new VastAdPolicy();
        xml = VastAdPolicy;
    }

    /**
     * Evaluates one condition element. Its name picks the value compared; its first child supplies
     * the operator through its name and the target through its text. For example,
     * ProgramVideoLength holding GreaterThan 600, with vlen 900, tests 900 > 600 and returns true.
     * The listed play-count and timing names return true without a test. An unknown name leaves
     * the operator empty, which valueCompare also treats as true.
     */
    public boolean ifCondition(Element ele_if_condition_unknow) {
        boolean ifcondition = false;
        long value = 0;
        long target = 0;
        String targeta = null;
        String operator = "";
        String _operator = "";
        String Typeif = "";
        String condition = "";

        Typeif = ele_if_condition_unknow.getName();

        Iterator<?> iter_ifCondition_unknow = ele_if_condition_unknow.elementIterator();
        if (iter_ifCondition_unknow.hasNext()) {
            Element ele_ifCondition_unknow = (Element) iter_ifCondition_unknow.next();
            condition = ele_ifCondition_unknow.getName();
            targeta = ele_ifCondition_unknow.getTextTrim();
        }
        if (Typeif.equals("ProgramVideoLength")) {
            value = vlen;
            // The target text must be an integer, because parseInt throws otherwise.
            target = Integer.parseInt(targeta);
            operator = condition;
        }
        ;
        if (Typeif.equals("WatchTimeSinceLastAd")) {
            value = slen;
            target = Integer.parseInt(targeta);
            operator = condition;
        }
        ;
        if (Typeif.equals("DecisionRatio")) {
            // DecisionRatio reads its percentage from its own text, not a child. The value is a
            // random 0 to 99, so a target of 30 passes for 31 of the 100 values.
            value = (long) (Math.random() * 100);
            target = Integer.parseInt(ele_if_condition_unknow.getTextTrim());
            operator = "LessThanOrEqualTo";
        }
        ;
        if (Typeif.equals("TimeSinceLastAd")) {
            return true;
        }
        ;
        if (Typeif.equals("AdPlayedTime")) {
            return true;
        }
        ;
        if (Typeif.equals("AdPlayedCount")) {
            return true;
        }
        ;
        if (Typeif.equals("PreRollAdPlayedTime")) {
            return true;
        }
        ;
        if (Typeif.equals("MidRollAdPlayedTime")) {
            return true;
        }
        ;
        if (Typeif.equals("IsSerial")) {
            return true;
        }
        ;
        _operator = operator.toLowerCase();
        ifcondition = valueCompare(_operator, target, value);

        return ifcondition;
    }

    /**
     * Combines its child conditions by the element's own name. And returns false at the first
     * false child, and Or returns true at the first true one. If the loop finishes, the result is
     * the last child's value: true for an all-true And, false for an all-false Or. Not reads only
     * its first child and negates it. No children, or an unknown name, give false.
     */
    public boolean logicCondition(Element ele_if_logic_unknow) {
        boolean logiccondition = false;
        String Type = "";
        String operator = "";
        boolean _logiccondition = false;

        Type = ele_if_logic_unknow.getName();

        Iterator<?> iter_logiccondition_unknow = ele_if_logic_unknow.elementIterator();

        while (iter_logiccondition_unknow.hasNext()) {
            Element ele_logic_condition_unknow = (Element) iter_logiccondition_unknow.next();
            operator = ele_logic_condition_unknow.getName();

            // Children named And, Or or Not recurse, so conditions nest to any depth. Any other
            // name is a leaf handled by ifCondition.
            if (operator.equals("And") || operator.equals("Or") || operator.equals("Not")) {
                _logiccondition = logicCondition(ele_logic_condition_unknow);
            } else {
                _logiccondition = ifCondition(ele_logic_condition_unknow);
            }
            if (Type.equals("And")) {
                if (!_logiccondition) {
                    return _logiccondition;
                }
            } else if (Type.equals("Or")) {
                if (_logiccondition) {
                    return _logiccondition;
                }
            } else if (Type.equals("Not")) {
                if (!_logiccondition) {
                    return _logiccondition = true;
                } else {
                    return _logiccondition = false;
                }
            } else {
                continue;
            }
            logiccondition = _logiccondition;
        }
        return logiccondition;
    }

    /**
     * Resolves a strategy block: a missing block or one with no children gives NO_STRATEGY, a
     * direct <Ad> wins over If, and otherwise an If block is evaluated.
     */
    public void matchStrategy(Element ele_all_strategys) {
        if (ele_all_strategys == null || !ele_all_strategys.elementIterator().hasNext()) {
            noPolicySetting();
            return;
        }
        Element ele_policy_data = ele_all_strategys.element("Ad");
        if (ele_policy_data != null) {
            // getStringValue returns the text of the Ad element and all its descendants,
            // untrimmed, and that text becomes the policy string.
            policystr = ele_policy_data.getStringValue();
            return;
        }
        if (ele_all_strategys.element("If") != null) {
            ifBlock = ele_all_strategys.element("If");
            elseBlock = ele_all_strategys.element("Else");
            thenBlock = ele_all_strategys.element("Then");
            parseIfBlock();
            return;
        }
        noPolicySetting();
    }

    public void noPolicySetting() {
        policystr = NO_STRATEGY;
    }

    /**
     * And, Or and Not children are checked in that order, and only the first one found is
     * evaluated. Otherwise only the first child is evaluated, as a single condition. An empty If
     * evaluates false and follows Else.
     */
    public void parseIfBlock() {
        boolean ifcondition = false;

        if (ifBlock.element("And") != null) {
            ifcondition = logicCondition(ifBlock.element("And"));
        } else if (ifBlock.element("Or") != null) {
            ifcondition = logicCondition(ifBlock.element("Or"));
        } else if (ifBlock.element("Not") != null) {
            ifcondition = logicCondition(ifBlock.element("Not"));
        } else {
            Element ele_ifcondition_unknow_first = null;
            for (Iterator<?> iter_ifcondition_unknow_first = ifBlock.elementIterator(); iter_ifcondition_unknow_first
                    .hasNext();) {
                ele_ifcondition_unknow_first = (Element) iter_ifcondition_unknow_first.next();
                ifcondition = ifCondition(ele_ifcondition_unknow_first);
                break;
            }
        }
        if (ifcondition)
            throughThenElseXML(thenBlock);
        else throughThenElseXML(elseBlock);
    }

    /**
     * Negative lengths become 180000 before anything else. A
     * NoAdConditions/RegistTimeLength/LessThanOrEqualTo value is stored as the registration
     * length. Preroll and empty positions are then matched against LinearRules. Only
     * DocumentException is caught, and it gives NO_STRATEGY.
     */
    public VastAdPolicy parsePolicy() {
        if (vlen < 0) {
            vlen = 180000;
        }
        if (slen < 0) {
            slen = 180000;
        }
        try {
            SAXReader reader = new SAXReader();
            // external entities resolve to empty input
            reader.setEntityResolver(new EntityResolver() {
                @Override
                public InputSource resolveEntity(String publicId, String systemId) {
                    return new InputSource(new StringReader(""));
                }
            });
            document = reader.read(new StringReader(xml));
            // When no document is returned, preroll with vlen of at least 300 gets maxl=30&maxc=2,
            // and every other case gets the default.
            if (document == null) {
                if (pos.equals(VendorAdUtil.Vast.VAST_PREROLL_AD)) {
                    if (vlen >= 300) {
                        policystr = "maxl=30&maxc=2";
                    } else {
                        policystr = defaultPolicy;
                    }
                } else {
                    policystr = defaultPolicy;
                }
            } else {
                Element xml = document.getRootElement();
                Element NoAdConditions = xml.element("NoAdConditions");
                if (NoAdConditions != null) {
                    Element registTimeLength = NoAdConditions.element("RegistTimeLength");
                    // A NoAdConditions element lacking RegistTimeLength or LessThanOrEqualTo
                    // sets no registration length.
                    Element lessThanOrEqualTo = registTimeLength == null ? null : registTimeLength.element("LessThanOrEqualTo");
                    if (lessThanOrEqualTo != null) {
                        policy.registTimeLength = ParseUtil.parseLong(lessThanOrEqualTo.getTextTrim());
                    }
                }
                if (vlen < 0) {
                    matchStrategy(xml.element("Timeouts"));
                } else {
                    if (pos.equals(VendorAdUtil.Vast.VAST_PREROLL_AD)) {
                        Element LinearRules = xml.element("LinearRules");
                        // Preroll reads LinearRules/OnStart, an empty pos reads OnStop, and any
                        // other pos gets the default. A missing LinearRules gives NO_STRATEGY.
                        matchStrategy(LinearRules == null ? null : LinearRules.element("OnStart"));
                    } else if (pos.equals("")) {
                        Element LinearRules = xml.element("LinearRules");
                        matchStrategy(LinearRules == null ? null : LinearRules.element("OnStop"));
                    } else {
                        policystr = defaultPolicy;
                    }
                }
            }
        } catch (DocumentException e) {
            e.printStackTrace();
            noPolicySetting();
        }
        // policystr is copied into the VastAdPolicy created in the constructor, so repeated calls
        // update and return that same object.
        policy.policystr = policystr;
        return policy;
    }

    public void setPolicystr(String policystr) {
        this.policystr = policystr;
    }

    public void setPos(String pos) {
        this.pos = pos;
    }

    public void setSlen(int slen) {
        this.slen = slen;
    }

    public void setVlen(int vlen) {
        this.vlen = vlen;
    }

    /**
     * Follows a chosen Then or Else branch. If is checked before Ad: a nested If replaces the
     * shared block fields and is evaluated in turn, and a direct Ad sets its text as the policy. A
     * null branch, or one with neither child, gives NO_STRATEGY.
     */
    public void throughThenElseXML(Element _thenOrelse) {
        if (_thenOrelse != null) {
            if (_thenOrelse.element("If") != null) {
                ifBlock = _thenOrelse.element("If");
                elseBlock = _thenOrelse.element("Else");
                thenBlock = _thenOrelse.element("Then");
                parseIfBlock();

            } else {
                if (_thenOrelse.element("Ad") != null) {
                    policystr = _thenOrelse.element("Ad").getStringValue();
                    return;
                }
                noPolicySetting();
            }
        } else {
            noPolicySetting();
        }
    }

    /**
     * Operator names are matched case-insensitively, with value on the left. For example, lessThan
     * with target 10 and value 7 tests 7 < 10 and returns true. Any unrecognized operator,
     * including an empty one, returns true.
     */
    public boolean valueCompare(String _operator, long target, long value) {
        String operator = _operator.toLowerCase();
        if (operator.equals("greaterthanorequalto")) {
            return value >= target;
        }
        if (operator.equals("lessthanorequalto")) {
            return value <= target;
        }
        if (operator.equals("greaterthan")) {
            return value > target;
        }
        if (operator.equals("lessthan")) {
            return value < target;
        }
        if (operator.equals("equalto")) {
            return value == target;
        }
        return true;
    }
}
