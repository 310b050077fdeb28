<!DOCTYPE html>
<html>
<head><meta charset="utf-8"><title>支付</title></head>
<body>
<p>暂无可用的支付通道，订单未支付。</p>
<p><a href="cry.html">返回</a></p>
</body>
</html>
